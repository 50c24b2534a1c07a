/*
 * Binds each MainMenu to a menu_item row showing its title. Tapping a row passes that title, not
 * the item or its key, to the MenuItemListener given at construction. onCreateViewHolder inflates
 * rows with the parent's context, and MenuViewHolder looks up the title view once per row, so
 * binding only sets text and a click handler.
 */
package app.aeps.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.MainMenu;

import java.util.List;

/**
 * The SDK menu's items; a tap hands the item's title to the listener.
 */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    public final Context context;
    public final List<MainMenu> menus;
    public final MenuItemListener listener;

    public interface MenuItemListener {
        void onMenuItemClick(String name);
    }

    public MenuAdapter(@NonNull Context context, @NonNull List<MainMenu> menus, @NonNull MenuItemListener listener) {
        this.context = context;
        this.menus = menus;
        this.listener = listener;
    }

    @Override public int getItemCount() {
        return menus.size();
    }

    @Override public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MainMenu menu = menus.get(position);
        holder.titleView.setText(menu.getTitle());
        // The lambda captures this position's menu, and each bind replaces the row's handler, so a
        // recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(view -> listener.onMenuItemClick(menu.getTitle()));
    }

    @NonNull @Override public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.menuTitleTextView);
        }
    }
}
