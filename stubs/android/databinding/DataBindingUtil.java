// Stand-in for the data binding library's entry point (the library AAR is not served): finds a layout's binding class by the library's naming rule.
package android.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DataBindingUtil {

    private static DataBindingComponent defaultComponent;

    /**
     * This stub has no setter, so this is always null, while the library offers
     * setDefaultComponent to change it.
     */
    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, defaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
                                                               DataBindingComponent component) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(component, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(component, view, layoutId);
    }

    /**
     * The library finds the binding through its generated DataBinderMapper, but this stub builds
     * the class name from the layout's resource name and creates it by reflection.
     */
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        return bind(component, root, root.getResources().getResourceEntryName(layoutId));
    }

    /**
     * The binding for layout "forgot_pwd_screen" is <app package>.databinding.ForgotPwdScreenBindingImpl (or
     * ForgotPwdScreenBinding when that class is not abstract), made with (DataBindingComponent, View).
     */
    private static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, String layoutName) {
        Context context = root.getContext();
        StringBuilder className = new StringBuilder(context.getPackageName()).append(".databinding.");
        for (String part : layoutName.split("_")) {
            if (part.length() > 0) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        for (String candidate : new String[]{className + "Impl", className.toString()}) {
            try {
                Class<?> bindingClass = Class.forName(candidate, true, DataBindingUtil.class.getClassLoader());
                if (java.lang.reflect.Modifier.isAbstract(bindingClass.getModifiers())) {
                    continue;
                }
                Constructor<?> constructor = bindingClass.getDeclaredConstructor(DataBindingComponent.class, View.class);
                constructor.setAccessible(true);
                @SuppressWarnings("unchecked")
                T binding = (T) constructor.newInstance(component, root);
                return binding;
            } catch (ClassNotFoundException e) {
                // Try the next name.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + candidate, e);
            }
        }
        throw new IllegalArgumentException("No binding class for layout " + layoutName);
    }
}
