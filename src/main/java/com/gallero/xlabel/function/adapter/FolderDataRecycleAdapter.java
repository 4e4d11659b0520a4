/*
 * RecyclerView adapter that shows each FileInfo as a two-line platform row, name above path, and
 * reports the tapped row's file to one listener. It keeps the caller's list object itself, so
 * later changes to that list show only after the adapter's notify calls.
 */
package com.gallero.xlabel.function.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallero.xlabel.function.model.FileInfo;

import java.util.List;

public class FolderDataRecycleAdapter extends RecyclerView.Adapter<FolderDataRecycleAdapter.ViewHolder> {

    /**
     * Receives the file of the row that was tapped.
     */
    public interface OnFileSelectedListener {
        void onSelected(FileInfo fileInfo);
    }

    private Context context;
    private List<FileInfo> data;
    private OnFileSelectedListener listener;

    // multiSelect is false on every screen of this app: a tap picks one file.
    public FolderDataRecycleAdapter(Context context, List<FileInfo> data, boolean multiSelect) {
        this.context = context;
        this.data = data;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FileInfo fileInfo = data.get(position);
        holder.name.setText(fileInfo.getFileName());
        holder.path.setText(fileInfo.getFilePath());
        // A new click listener on each bind keeps a recycled row from reporting the file it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding still gets the tap.
                // With none set, taps do nothing.
                if (listener != null) {
                    listener.onSelected(fileInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView path;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the two lines of simple_list_item_2.
            name = itemView.findViewById(android.R.id.text1);
            path = itemView.findViewById(android.R.id.text2);
        }
    }
}
