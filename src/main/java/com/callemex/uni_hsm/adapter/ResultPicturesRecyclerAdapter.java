/*
 * Shows the picture files as thumbnails, in the order they are added, and tells the fragment which
 * one was tapped, with its position and path. The list only grows, and each add rebinds every row.
 */
package com.callemex.uni_hsm.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.callemex.uni_hsm.R;
import com.callemex.uni_hsm.fragment.ShowPicturesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the result pictures; a tapped one is shown by the fragment.
 */
public class ResultPicturesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ShowPicturesFragment mFragment;
    private final List<String> mImageFilePaths = new ArrayList<>();

    public ResultPicturesRecyclerAdapter(ShowPicturesFragment fragment) {
        mFragment = fragment;
    }

    public void addImageFilePaths(List<String> paths) {
        mImageFilePaths.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_picture, parent, false);
        // The row view is the whole holder; the layout's root must be an ImageView, because
        // onBindViewHolder casts it.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after rows are rebound.
                int position = holder.getAdapterPosition();
                mFragment.onPictureSelected(position, mImageFilePaths.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, so a 640x480 picture becomes 160x120.
        option.inSampleSize = 4;
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(mImageFilePaths.get(position), option));
    }

    @Override
    public int getItemCount() {
        return mImageFilePaths.size();
    }
}
