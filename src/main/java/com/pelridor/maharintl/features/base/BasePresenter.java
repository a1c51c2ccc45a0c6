/*
 * Holds a view between attachView and detachView, plus a CompositeDisposable that is cleared on
 * detach. Subclasses check isViewAttached before calling the view, so results that arrive after
 * detach are dropped.
 */
package com.pelridor.maharintl.features.base;

public class BasePresenter<T extends BaseView> {

    private T view;
    private final io.reactivex.disposables.CompositeDisposable compositeDisposable;

    public BasePresenter() {
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        if (!compositeDisposable.isDisposed()) {
            // clear disposes the current members but leaves the container usable, so the presenter
            // can be attached again.
            compositeDisposable.clear();
        }
    }

    protected boolean isViewAttached() {
        return view != null;
    }

    protected T getView() {
        return view;
    }

    /**
     * Fails fast with an unchecked exception when no view is set.
     */
    protected void checkViewAttached() {
        if (!isViewAttached()) throw new ViewNotAttachedException();
    }

    private static class ViewNotAttachedException extends RuntimeException {
        ViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before"
                    + " requesting data to the Presenter");
        }
    }
}
