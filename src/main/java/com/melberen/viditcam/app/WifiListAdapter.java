/*
 * Backs a list of Wi-Fi networks keyed by SSID, each row showing the name, a check mark and an
 * in-range icon. Subclasses supply current scan results and react to row selection. Scan results
 * decide whether an entry is in range when it is added and again on each updateEntryStates. SSIDs
 * stay unique because addEntry ignores one already present. Rows are recycled with a
 * WifiEntryHolder in their tag, and the shared check-button listener reads that holder to report
 * the row's position through onEntrySelected.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melberen.viditcam.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WifiListAdapter extends BaseAdapter {

    final Context context;
    final ListView listView;
    private final LayoutInflater inflater;
    private final ArrayList<WifiEntry> entries;

    public WifiListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.entries = new ArrayList<WifiEntry>();
    }

    /**
     * Matches by exact string equality with each result's SSID; an empty list leaves the entry out
     * of range.
     */
    private static boolean isInScanResults(WifiEntry entry, List<ScanResult> scanResults) {
        for (ScanResult result : scanResults) {
            if (entry.ssid.equals(result.SSID)) return true;
        }
        return false;
    }

    /**
     * May return null; addEntry then leaves the new entry out of range.
     */
    public abstract List<ScanResult> getScanResults();
    public abstract void onEntrySelected(int position);

    /**
     * Out-of-range positions are ignored. The view must be a row built by getView, since its
     * holder is read from the tag; only the check button's visibility changes, with no list
     * redraw.
     */
    public final void toggleCheckState(View view, int position) {
        if (position < 0 || position >= entries.size()) return;

        WifiEntry entry = entries.get(position);
        entry.checked = !entry.checked;
        WifiEntryHolder holder = (WifiEntryHolder)view.getTag();
        holder.checkButton.setVisibility(entry.checked ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Linear search for the SSID; a duplicate returns early without redrawing the list.
     */
    public final void addEntry(String ssid) {
        WifiEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            WifiEntry e = entries.get(i);
            if (e.ssid.equals(ssid)) {
                entry = e;
                break;
            }
        }
        if (entry != null) return;
        entry = new WifiEntry(ssid);
        List<ScanResult> scanResults = getScanResults();
        // Range is decided once here from the current scan; later changes need updateEntryStates.
        if ((scanResults != null) && isInScanResults(entry, scanResults)) entry.inRange = true;
        entries.add(entry);
        this.notifyDataSetChanged();
    }

    /**
     * Counts entries whose range flag actually flipped and redraws only if at least one did.
     * Unlike addEntry there is no null check, so callers must pass a list.
     */
    public final void updateEntryStates(List<ScanResult> scanResults) {
        int changed = 0;
        for (WifiEntry entry : entries) {
            boolean inRange = isInScanResults(entry, scanResults);
            if (inRange != entry.inRange) {
                entry.inRange = inRange;
                changed++;
            }
        }
        if (changed > 0) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for positions outside the list, through getItem's bounds check.
     */
    public final String getSsidAt(int position) {
        WifiEntry entry = (WifiEntry)getItem(position);
        return (entry == null ? null : entry.ssid);
    }

    public final void clearEntries() {
        entries.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first match and returns true; later entries shift down one position, so holder
     * positions refresh on the next bind.
     */
    public final boolean removeEntry(String ssid) {
        for (int i = 0; i < entries.size(); i++) {
            WifiEntry entry = entries.get(i);
            if (entry.ssid.equals(ssid)) {
                entries.remove(i);
                this.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public final boolean hasEntry(String ssid) {
        for (WifiEntry entry : entries) {
            if (entry.ssid.equals(ssid)) return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // With three entries, positions 0 to 2 return entries while -1 or 3 return null.
        return ((position >= 0) && (position < entries.size())) ? entries.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * One listener serves every row; it finds the row through the button's tag.
     */
    private final OnClickListener clickListener = new WifiEntryClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        WifiEntryHolder holder;
        // A recycled view reuses the holder already stored in its tag.
        if (convertView != null) {
            view = convertView;
            holder = (WifiEntryHolder)view.getTag();
        }
        else {
            view = inflater.inflate(R.layout.item_wifi_list, parent, false);
            holder = new WifiEntryHolder();
            holder.titleView = (TextView)view.findViewById(R.id.dialogTitle);
            holder.checkButton = (Button)view.findViewById(R.id.dlgLeftButton);
            view.setTag(holder);
        }
        // Refreshed on every bind because a recycled row may now show a different position.
        holder.position = position;

        WifiEntry entry = (WifiEntry)getItem(position);
        if (entry == null) return view;

        // The holder goes on the button as well, since WifiEntryClickListener receives the button,
        // not the row.
        holder.checkButton.setTag(holder);
        holder.checkButton.setOnClickListener(clickListener);

        if ((position < 0) || (position > entries.size())) {
            holder.titleView.setText("");
            return view;
        }

        holder.titleView.setText(entry.ssid);
        holder.checkButton.setVisibility(entry.checked ? View.VISIBLE : View.INVISIBLE);

        // The icon on the left of the title shows whether the SSID was found in the last scan.
        if (entry.inRange) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wifi_on, 0, 0, 0);
        }
        else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_wifi_off, 0, 0, 0);
        }

        return view;
    }
}
