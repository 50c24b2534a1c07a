/*
 * Adds the same pixel spacing to all four sides of every RecyclerView item, given either as a raw
 * pixel count or read from a dimension resource.
 */
package app.bank.select;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MenuItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public MenuItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public MenuItemDecoration(@NonNull Context context, int res) {
        this(context.getResources().getDimensionPixelSize(res));
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Since every item gets spacing on each side, neighbouring items end up twice that apart,
        // e.g. 8 px gives a 16 px gap.
        outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
}
