package com.zenrilia.shufaapp.global.views.cells;

/**
 * Model for the row shown when a list is empty: a message and an optional button. A null or empty
 * button title hides the button.
 */
public class AppEmptyCellModel implements CellModelProtocol {
    private String message;
    private String buttonTitle;
    private Listener listener;

    public AppEmptyCellModel(String message, String buttonTitle, Listener listener) {
        this.message = message;
        this.buttonTitle = buttonTitle;
        this.listener = listener;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public Listener getListener() {
        return listener;
    }

    public interface Listener {
        void buttonClick();
    }
}
