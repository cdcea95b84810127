/*
 * Binds a list of AdItem entries to grid cells, each showing a network-loaded icon and a title.
 * getView inflates a cell only when no recycled view is passed in, keeps its two child views in a
 * ViewHolder stored as the view's tag, then fills them from the item at the requested position
 * using the image loader shared through AppController.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;

import five.star.collection.camera.dslr.R;

import java.util.ArrayList;

public class AdItemAdapter extends ArrayAdapter<AdItem> {

    private int layoutResId;
    Context context;
    ArrayList<AdItem> items = new ArrayList<AdItem>();

    public AdItemAdapter(Context context, int layoutResId, ArrayList<AdItem> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity, since it is cast to reach the layout inflater; any
            // other Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.icon = (NetworkImageView) convertView.findViewById(R.id.appicon);
            holder.name = (TextView) convertView.findViewById(R.id.txt_grid_appname);
            holder.name.setSelected(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AdItem adItem = items.get(position);
        ImageLoader imageLoader = AppController
                .getInstance().getImageLoader();
        Log.e("TAG", "url" + adItem.getIconUrl());
        // Pointing a recycled NetworkImageView at a new URL cancels its pending request and clears
        // the old image, so a reused cell does not keep the previous item's icon.
        holder.icon.setImageUrl(adItem.getIconUrl(),
                imageLoader);
        holder.name.setText(adItem.getTitle());
        return convertView;
    }

    private class ViewHolder {
        NetworkImageView icon;
        TextView name;
    }

}
