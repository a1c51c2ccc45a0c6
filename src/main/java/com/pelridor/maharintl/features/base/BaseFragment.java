package com.pelridor.maharintl.features.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelridor.maharintl.App;
import com.pelridor.maharintl.injection.component.ComponentFactory;
import com.pelridor.maharintl.injection.component.ComponentFactoryImpl;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.injection.module.FragmentModule;

/**
 * Base for fragment screens, the counterpart of BaseActivity: onAttach injects dependencies,
 * onCreateView inflates the layout and binds views and onDestroyView detaches the presenter, while
 * subclasses supply each of those hooks and attach their presenter in their own onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract void inject(FragmentInjector injector);

    protected abstract int getLayoutId();

    protected abstract void attachPresenter();

    protected abstract void detachPresenter();

    @Override
    public void onAttach(Context context) {
        // App.get needs this context's application to be App.
        super.onAttach(context);
        // Injection comes first, so the presenter field is filled before any view hook runs.
        ComponentFactory component = ComponentFactoryImpl.builder()
                .setAppComponent(App.get(context).getComponent())
                .build();
        // Runs on every attach, so a re-attached fragment is injected afresh.
        inject(component.fragmentComponent(new FragmentModule(this)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to the container here: the fragment manager adds the returned view, and
        // attaching it now would add it twice.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter goes first, so no late answer reaches views that are already unbound.
        detachPresenter();
        // Cleared after unbinding, so a second call does nothing and the fragment keeps no views
        // once they are gone.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
