/*
 * Shows liveness result pictures. It lists the jpg files in MotionLivenessActivity.RESULT_PATH,
 * gives their paths to a thumbnail adapter and shows the first one large with a "1/N" counter.
 * onPictureSelected swaps the large image and the counter for a chosen position.
 */
package com.callemex.uni_hsm.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callemex.uni_hsm.MotionLivenessActivity;
import com.callemex.uni_hsm.R;
import com.callemex.uni_hsm.adapter.ResultPicturesRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片的fragment
 */
public class ShowPicturesFragment extends AbstractBaseFragment {
    private ImageView mCurrentImageView;
    private RecyclerView mPicturesRecyclerView;
    private TextView mPictureIndexView;
    private ResultPicturesRecyclerAdapter mRecyclerAdapter;

    /**
     * Sets an empty argument Bundle, so getArguments in onResume returns non-null for instances
     * made here.
     */
    public static ShowPicturesFragment newInstance() {
        ShowPicturesFragment fragment = new ShowPicturesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_result_page, container, false);
        mCurrentImageView = root.findViewById(R.id.img_detect_result);
        mPicturesRecyclerView = root.findViewById(R.id.recycler_pictures);
        mRecyclerAdapter = new ResultPicturesRecyclerAdapter(this);
        mPicturesRecyclerView.setAdapter(mRecyclerAdapter);
        //拿到存放路径下的图片路径
        File path = new File(MotionLivenessActivity.RESULT_PATH);
        // File.list returns null when the path is not a readable directory; that case leaves the
        // page empty.
        if(path.exists() && path.list()!=null){
            String [] names = path.list();

            List<String> files = new ArrayList<String>();
            //遍历文件名，只拿到jpg文件
            for(String name : names){
                int index = name.lastIndexOf('.');
                // index > 0 skips names that start with the dot, such as ".jpg". The extension
                // test is case-sensitive: "a.jpg" is kept but "a.JPG" is not.
                if(index>0 && name.substring(index+1).equals("jpg")){
                    // The full path is built by plain concatenation, so this relies on RESULT_PATH
                    // ending with a separator.
                    files.add(MotionLivenessActivity.RESULT_PATH+name);

                }
            }
            mPictureIndexView = root.findViewById(R.id.text_picture_index);
            mPictureIndexView.setText("1/"+files.size());
            //适配器加载路径
            mRecyclerAdapter.addImageFilePaths(files);

            if (!files.isEmpty()) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inBitmap = null;
                // File.list gives no guaranteed order, so "first" is whichever jpg the directory
                // listing returns first.
                mCurrentImageView.setImageBitmap(BitmapFactory.decodeFile(files.get(0),option));
            }
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle == null) { //传递参数是空的时候
            return;
        }
    }

    /**
     * index is zero-based: index 2 among 5 items shows "3/5". The bitmap is decoded from the given
     * path on the calling thread.
     */
    public void onPictureSelected(int index, String path) {
        // 设置点击图片的下标
        mPictureIndexView.setText((index+1)+"/"+mRecyclerAdapter.getItemCount());
        // 设置显示指定下方的图片视图
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inBitmap = null;
        mCurrentImageView.setImageBitmap(BitmapFactory.decodeFile(path,option));
    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
