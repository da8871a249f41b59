/*
 * Keeps the views a subclass hands over through the bind methods and appends each module's view to
 * the bound content layout, top to bottom in the order addModule is called.
 */
package shop.core.screen.base;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A screen built from modules: the subclass binds its content area, bar and drawers, then adds
 * modules, each of which makes its view for the screen and is appended to the content.
 */
public class BaseActivity extends AppCompatActivity {
    public interface Module {
        View createView(BaseActivity activity);
    }

    protected LinearLayout moduleContent;
    /**
     * The scroll, toolbar and drawer fields are only stored here; nothing in this class reads
     * them.
     */
    protected NestedScrollView moduleScroll;
    protected LinearLayout toolbarLeft, toolbarCenter, toolbarRight;
    protected DrawerLayout drawer;
    protected View drawerLeft, drawerRight;

    public void bindContent(LinearLayout content, NestedScrollView scroll) {
        moduleContent = content;
        moduleScroll = scroll;
    }

    public void bindToolbar(LinearLayout left, LinearLayout center, LinearLayout right) {
        toolbarLeft = left;
        toolbarCenter = center;
        toolbarRight = right;
    }

    public void bindDrawers(DrawerLayout layout, View left, View right) {
        drawer = layout;
        drawerLeft = left;
        drawerRight = right;
    }

    public void addModule(Module module) {
        // bindContent must run before any addModule; until then moduleContent is null and this
        // call throws a NullPointerException.
        moduleContent.addView(module.createView(this));
    }
}
