// Stand-in for the data binding library's base binding (the library AAR is not served): holds the root view of a bound layout.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final DataBindingComponent bindingComponent;
    private final View root;

    /**
     * The stub ignores localFieldCount, which the library uses to size its listeners for
     * observable fields.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    protected static ViewDataBinding bind(DataBindingComponent bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(bindingComponent, view, layoutId);
    }
}
