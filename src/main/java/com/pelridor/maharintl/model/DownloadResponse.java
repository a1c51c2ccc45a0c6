/*
 * Fieldless reply for requestDownload; Gson ignores every key in the JSON.
 */
package com.pelridor.maharintl.model;

public class DownloadResponse {
}
