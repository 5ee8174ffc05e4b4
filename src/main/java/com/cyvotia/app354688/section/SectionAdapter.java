/*
 * List adapter that shows each configured module as a row with its name and an optional icon. It
 * copies the module collection from the registry's config once, at construction, so later config
 * changes are not seen until a new adapter is built. A row's position also serves as its item id.
 * Rows are recycled through a ViewHolder kept in the view tag, and each icon bitmap is decoded
 * from the assets on every bind.
 */
package com.cyvotia.app354688.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.config.ModuleConfig;
import com.cyvotia.app354688.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    
    private List sections;
        
    public SectionAdapter(Activity _activity) {
    	
        activity = _activity;
        inflater = LayoutInflater.from(activity);
        // The copy keeps the map's iteration order; position N here must match position N in
        // SectionClickListener, which builds its own copy the same way.
        sections = new ArrayList(ModuleRegistry.getInstance().getConfig().getConfig().getModules().values());

    }

    public final int getCount() {
            return sections.size();
    }

    public final Object getItem(int position) {
            return sections.get(position);
    }

    public final long getItemId(int position) {
            return position;
    }
    public final View getView(int position, View convertView, ViewGroup parent) {

            View v;
            ViewHolder holder;
            // A new row is inflated without a parent and its child views are cached in a holder; a
            // recycled row reuses that holder.
            if (convertView == null) {
                    v = inflater.inflate(R.layout.section_entry, null);

                    holder = new ViewHolder();
                    holder.icon = (ImageView) v.findViewById(R.id.sectionIcon);
                    holder.title = (TextView) v.findViewById(R.id.sectionName);
                    
                    v.setTag(holder);
            } else {
                    v = convertView;
                    holder = (ViewHolder) v.getTag();
            }
            
            ModuleConfig s = (ModuleConfig) sections.get(position);
            
            holder.title.setText(s.getName());
        
            if (s.getIcon() != null) {
            	
            	// Icons load from the tabbar_images asset folder; a missing file is reported and
            	// leaves the old image on a recycled row.
            	String target = "tabbar_images/" + s.getIcon();
         
				InputStream target_stream = null;
				try {
					target_stream = activity.getAssets().open(target);
					Bitmap bMap = BitmapFactory.decodeStream(target_stream);
					holder.icon.setImageBitmap(bMap);
				    
				} catch (IOException e) {
				    ErrorReporter.report(e);
				} finally {
					if (target_stream != null) {
						try {
					        target_stream.close();
					    } catch (IOException e) {
					        ErrorReporter.report(e);
					    }
					}
				}
            } else {
            	// Clears any icon left over from a recycled row.
            	holder.icon.setImageBitmap(null);
            }
            

            
            v.setTag(holder);
           
            return v;
		}
	
	
}
