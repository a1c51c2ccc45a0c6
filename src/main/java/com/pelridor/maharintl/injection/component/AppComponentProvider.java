/*
 * Exposes the ContentRepository from which the injectors here build their presenters.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.api.ContentRepository;

public interface AppComponentProvider {
    ContentRepository contentRepository();
}
