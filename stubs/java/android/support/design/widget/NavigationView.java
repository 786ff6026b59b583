// Stand-in for the design library's NavigationView: its app:headerLayout above a list of its app:menu items.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(@NonNull MenuItem item);
    }

    private final Menu menu;
    private View header;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        menu = new PopupMenu(context, this).getMenu();
        int headerLayout = 0, menuResource = 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("headerLayout")) headerLayout = attrs.getAttributeResourceValue(i, 0);
            if (attrs.getAttributeName(i).equals("menu")) menuResource = attrs.getAttributeResourceValue(i, 0);
        }
        if (headerLayout != 0) {
            header = LayoutInflater.from(context).inflate(headerLayout, this, false);
            addView(header);
        }
        if (menuResource != 0) new MenuInflater(context).inflate(menuResource, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setPadding(48, 12, 48, 12);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onNavigationItemSelected(item);
            });
            addView(row);
        }
    }

    /**
     * Ignores index and returns the one header inflated from app:headerLayout, or null when there
     * is none; the design library's NavigationView returns the header at that position among all
     * its headers.
     */
    public View getHeaderView(int index) {
        return header;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setItemIconTintList(ColorStateList tint) {
        // The rows show no icons.
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
