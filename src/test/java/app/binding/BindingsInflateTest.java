/*
 * Finds every ViewBinding class in two packages by scanning class files on the test classpath. It
 * calls each binding's static inflate and collects all failures before asserting, so one run lists
 * every broken layout.
 */
package app.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every view binding in the build inflates its layout and binds it: each required view is there,
 * of the type the binding casts to, and layouts named by literal id resolve through their pins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingsInflateTest {

    /**
     * Only "file" URLs are scanned, so binding classes packed inside jars are not found. That is
     * why the final count has a lower bound.
     */
    private static List<Class<?>> bindings(String pkg) throws Exception {
        List<Class<?>> out = new ArrayList<>();
        java.util.Enumeration<URL> dirs = BindingsInflateTest.class.getClassLoader()
                .getResources(pkg.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) {
                continue;
            }
            String[] names = new File(dir.toURI()).list();
            for (String name : names == null ? new String[0] : names) {
                // Matches names such as FooBinding.class or FooBinding2.class. The substring then
                // drops the six characters of ".class".
                if (!name.matches(".*Binding\\d*\\.class")) {
                    continue;
                }
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                // The same package can sit under more than one classpath root, so classes already
                // collected are skipped.
                if (ViewBinding.class.isAssignableFrom(c) && !out.contains(c)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The app theme supplies the attributes the layouts reference; without it some would fail
        // to inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), com.sy.westudy.R.style.AppTheme));
        List<Class<?>> all = bindings("app.binding");
        all.addAll(bindings("com.sy.westudy.databinding"));
        int inflated = 0;
        List<String> failures = new ArrayList<>();
        for (Class<?> c : all) {
            Method inflate;
            try {
                inflate = c.getMethod("inflate", LayoutInflater.class);
            } catch (NoSuchMethodException bindOnly) {
                // A binding with no inflate(LayoutInflater) cannot be built from an inflater
                // alone, so it is not counted.
                continue;
            }
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                assertNotNull(c.getSimpleName(), binding.getRoot());
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(c.getSimpleName() + ": " + e.getCause());
            }
        }
        assertTrue("bindings that fail to inflate: " + failures, failures.isEmpty());
        // Requiring more than 20 stops an empty or near-empty scan from passing without testing
        // anything.
        assertTrue("no binding was inflated", inflated > 20);
    }
}
