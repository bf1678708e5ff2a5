package com.zenrilia.shufaapp.global.views.cells;

/**
 * Model for the row at the end of a paged list. It starts in LOADING; in ERROR a tap on the row
 * asks the listener to retry.
 */
public class AppLoadMoreCellModel implements CellModelProtocol {

    public enum State {
        LOADING,
        ERROR,
        END
    }

    private State state = State.LOADING;
    private Listener listener;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void retryAction();
    }
}
