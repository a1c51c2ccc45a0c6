package com.pelridor.maharintl.preferences;

/**
 * The texts of a message dialog: title, message and the two button labels.
 */
public class DialogContent {
    /**
     * Public and not final, so callers can change any text after construction.
     */
    public String title;
    public String message;
    public String okText;
    public String cancelText;

    public DialogContent(String title, String message, String okText, String cancelText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }
}
