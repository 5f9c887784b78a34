/*
 * Binds each subject row to item_banben by rebuilding its RadioGroup with one button per version
 * on every bind, and keeps the chosen version index per row in selected. Callers read the choices
 * through getSelected, which hands out the live list itself.
 */
package com.qr.thx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qr.thx.R;
import com.qr.thx.base.PopupData;
import com.qr.thx.cusview.recyclerview.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each subject with its book versions; one version is chosen per subject, the first at the start. */
public class Banben extends LoadMoreAdapter<PopupData.ListBean> {
    /**
     * Entry i is the version index chosen in row i. The list is sized once, from the list that was
     * passed to the constructor.
     */
    private final ArrayList<Integer> selected;

    public Banben(Context context, List<PopupData.ListBean> list) {
        super(context, list, R.layout.item_banben);
        selected = new ArrayList<>(Collections.nCopies(getItemCount(), 0));
    }

    public ArrayList<Integer> getSelected() {
        return selected;
    }

    @Override
    protected void bind(View view, PopupData.ListBean item, int position) {
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        RadioGroup versions = view.findViewById(R.id.versions);
        // The old listener is detached first because check() below fires it, and on a recycled
        // view it would write into the row it was last bound to.
        versions.setOnCheckedChangeListener(null);
        versions.removeAllViews();
        for (int i = 0; i < item.getVersion().size(); i++) {
            RadioButton button = new RadioButton(context);
            // A button's id is its version index plus one, so version 0 gets id 1 and version 2
            // gets id 3. The listener below subtracts the one again.
            button.setId(i + 1);
            button.setText(item.getVersion().get(i).getName());
            versions.addView(button);
        }
        versions.check(selected.get(position) + 1);
        versions.setOnCheckedChangeListener((group, checkedId) -> selected.set(position, checkedId - 1));
    }
}
