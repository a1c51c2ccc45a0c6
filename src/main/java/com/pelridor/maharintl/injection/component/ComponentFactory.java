/*
 * Creates an activity or fragment injector from a module; ComponentFactoryImpl returns a fresh
 * injector on each call.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.injection.module.ActivityModule;
import com.pelridor.maharintl.injection.module.FragmentModule;

public interface ComponentFactory {
    ActivityMembersInjector activityComponent(ActivityModule activityModule);
    FragmentInjector fragmentComponent(FragmentModule fragmentModule);
}
