/*
 * Supplies a RecyclerView grid of image tiles from an array of drawable resource ids. The row at
 * position 6 is inflated from a promo layout and every other row from an icon layout. Both layouts
 * are held by the same view holder, whose constructor gives each tile full width and a 10dp margin
 * using the outer adapter's context. Binding sets each tile's image from the array and sends taps
 * to the optional callback with the row position.
 */
package app.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import sanatan.tamil.calendar.R;

public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two values and onCreateViewHolder compares against
     * them, so the two values must stay distinct.
     */
    public int promoViewType = 1;
    public int iconViewType = 2;

    public Context context;

    public Integer[] icons;

    /**
     * Callers assign this after construction; while it is null, taps on tiles do nothing.
     */
    public IconClickCallback clickListener;

    public interface IconClickCallback { 
        void onItemClick(View view, int position);
    }

    public IconAdapter(Context context, DisplayMetrics displayMetrics, Integer[] icons) {
        this.context = context;
        this.icons = icons;

    }


    @Override
    public int getItemCount() {
        // Shows one row fewer than the array holds, so the last resource id is not displayed; for
        // example, 10 ids give 9 rows at positions 0 to 8.
        return icons.length - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the seventh row uses the promo layout. An array of 7 ids gives 6 rows at positions
        // 0 to 5, so the promo row appears only once the array has 8 or more entries.
        return position == 6 ? promoViewType : iconViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;

            // Promo rows are also IconViewHolder, so this also sets the image of the R.id.image
            // view inside the promo layout.
            iconViewHolder.icon.setImageResource(icons[position]);

            if (position == icons.length - 1) {
                iconViewHolder.icon.setVisibility(View.GONE);
            }

            iconViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position passed is the one captured when the row was bound.
                        clickListener.onItemClick(v, position);
                    }

                }
            }
            );

        }

    }        

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        RecyclerView.ViewHolder viewHolder;

        
        if (viewType == promoViewType) {
            View promoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo, parent, false);






            viewHolder = new IconViewHolder(promoView);
            
        } else {
            View iconView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, parent, false);

            viewHolder = new IconViewHolder(iconView);
        }

        return viewHolder;
    }
        
    /**
     * This is a non-static inner class so that its constructor can read the adapter's context
     * field.
     */
    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public IconViewHolder(final View view) {
            super(view);
                        
            icon = view.findViewById(R.id.image);

            // margin
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                    GridLayoutManager.LayoutParams.MATCH_PARENT,
                    GridLayoutManager.LayoutParams.WRAP_CONTENT
            );

            // Converts 10dp to pixels for the current screen density; at density 2.0 this gives
            // 20.0, which rounds to a 20px margin on all four sides.
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            int roundedMargin = Math.round(margin);
            layoutParams.setMargins(roundedMargin, roundedMargin, roundedMargin, roundedMargin);

            // Replaces the layout params the inflated root came with, so the MATCH_PARENT width
            // fills the grid cell.
            view.setLayoutParams(layoutParams);

























        }         
    }  
    
}
