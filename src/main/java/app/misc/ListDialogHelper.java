/*
 * Builds an AlertDialog list from items added through addItem and reports the chosen item's own id
 * to itemListener. The adapter is created in the constructor and must be filled before the dialog
 * from createDialog is shown. Cancelling the dialog asks the owning activity to dismiss the
 * managed dialog registered under dialogId.
 */
package app.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sanatan.tamil.calendar.R;

public class ListDialogHelper implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{

    public ItemAdapter adapter = null;
    public Activity activity = null;
    public OnItemClickListener itemListener = null;
    /**
     * Must match the id the activity used with showDialog, since onCancel dismisses by this id.
     */
    public int dialogId = 0;

    public void addItem( Resources resources, int titleId, int iconId, int id )
    {
        // Appends to the adapter, so items show in the order added; duplicate ids are kept, and
        // each reports the same id.
        adapter.items.add( new DialogItem( resources, titleId, iconId, id ) );
    }

    public ListDialogHelper( Activity activity, int id )
    {
        this.activity = activity;
        dialogId = id;
        adapter = new ItemAdapter( activity );
    }

    public Dialog createDialog( String title )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( activity );

        // The title is wrapped in red bold font markup before being rendered as HTML.
        builder.setTitle( LanvomexFormat.fromHtml( "<font color='red'><b>" + title + "</b></font>" ) );
        builder.setAdapter(
                adapter, new DialogInterface.OnClickListener()
        {
            public void onClick( DialogInterface dialog, int which )
            {
                // which is the list position, translated here to the id given in addItem; clicks
                // are ignored while no listener is set.
                DialogItem item = adapter.items.get( which );
                if( itemListener != null )
                {
                    itemListener.onItemClick( item.id );
                }
            }
        }
        );

        builder.setInverseBackgroundForced( true );

        AlertDialog alertDialog = builder.create();
        // Set dismiss/cancel listeners
        alertDialog.setOnCancelListener( this );
        alertDialog.setOnDismissListener( this );
        return alertDialog;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        // Activity.dismissDialog throws IllegalArgumentException when no dialog was shown for this
        // id through showDialog.
        activity.dismissDialog( dialogId );
    }

    @Override
    public void onDismiss( DialogInterface dialog )
    {
    }

    public interface OnItemClickListener
    {
        void onItemClick( int id );
    }

    /**
     * Resolves the title and icon once, when the item is added.
     */
    public class DialogItem
    {
        public final CharSequence title;
        public final Drawable icon;
        public final int id;

        public DialogItem( Resources res, int titleId, int iconId, int id )
        {
            this.title = res.getString( titleId );
            // An iconId of -1 means no icon; getView then clears the row's image.
            this.icon = (iconId == -1) ? null : res.getDrawable( iconId );
            this.id = id;
        }
    }

    public class ItemAdapter extends BaseAdapter
    {
        public Context context = null;

        public ArrayList<DialogItem> items = new ArrayList<>();

        public ItemAdapter( Context context )
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem( int position )
        {
            return items.get( position );
        }

        @Override
        public long getItemId( int position )
        {
            // Returns the caller-chosen id, not the position.
            return items.get( position ).id;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            DialogItem item = items.get( position );
            // A recycled row is reused; otherwise section_list_row is inflated, and its root must
            // be a LinearLayout for this cast.
            LinearLayout row = (LinearLayout) convertView;

            if( row == null )
            {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE
                );
                row = (LinearLayout) inflater.inflate(
                        R.layout.section_list_row, null
                );
            }

            ImageView icon = row.findViewById(
                    R.id.list_image
            );
            TextView title = row.findViewById(
                    R.id.title
            );
            title.setText(
                    item.title
            );

            icon.setImageDrawable( item.icon );
            return row;
        }
    }
}
