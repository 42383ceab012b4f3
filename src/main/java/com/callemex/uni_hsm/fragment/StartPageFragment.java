/*
 * Home screen of the liveness flow. Tapping the liveness card checks storage and camera
 * permissions and then starts MotionLivenessActivity with the stored difficulty, voice and
 * sequence settings. On every resume, getFile looks for a new result flagged in the "app2"
 * preferences; when one is found it sends the picture as Base64 through TestModule.callback and
 * finishes the activity. The exit button sends an empty string the same way, and the callback is
 * set to null after each invoke, so it answers only once.
 */
package com.callemex.uni_hsm.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.callemex.uni_hsm.MainActivity;
import com.callemex.uni_hsm.MotionLivenessActivity;
import com.callemex.uni_hsm.R;
import com.callemex.uni_hsm.TestModule;
import com.callemex.uni_hsm.util.FileBase64;
import com.callemex.uni_hsm.util.PreferenceUtil;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartPageFragment extends AbstractBaseFragment implements View.OnClickListener {

    /**
     * DENIED and GRANTED match a grant result plus one: PERMISSION_DENIED (-1) becomes 0 and
     * PERMISSION_GRANTED (0) becomes 1.
     */
    public  static  final  int DENIED =0;
    public static final int GRANTED =1;
    private  int mWritePermission=DENIED;
    private  int mCameraPermission=DENIED;
    /**
     * Sent with requestPermissions and checked in onRequestPermissionsResult to pick out this
     * fragment's request.
     */
    private  static final int PERMISSIONS_REQUEST_CODE=10086;
    private ImageView mResultImageView;
    /**
     * Held for the editor in getFile. onResume runs after onCreateView, so it is set before
     * getFile uses it.
     */
    private SharedPreferences app2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_start_page, container, false);
        TextView signature = root.findViewById(R.id.txt_signature);
        // The visible signature includes the liveness SDK version, formatted into the
        // app_name_with_version string.
        signature.setText("EXAMPLECO " + getString(R.string.app_name_with_version, InteractiveLivenessApi.getVersion()));
        root.findViewById(R.id.layout_interactive_liveness).setOnClickListener(this);
        root.findViewById(R.id.img_setting).setOnClickListener(this);

        root.findViewById(R.id.image_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty reply is sent before finishing so a caller waiting on the callback
                // gets an answer instead of none.
                sendEmptyResult();
                getActivity().finish();
            }
        });
        mResultImageView = root.findViewById(R.id.image_tutu);
        app2=getActivity().getSharedPreferences("app2", Context.MODE_PRIVATE);
        return root;
    }
    public  void sendEmptyResult(){


        if (TestModule.callback != null) {
            Log.d("hhhhhhhh",":::wosih");

            TestModule.callback.invoke("");
            TestModule.callback = null;
        }

    }
    /**
     * A "data" flag of "1" in "app2" marks a new result. The first jpg is sent as Base64, and the
     * flag is reset to "0". A missing key reads as the text "null", which is not "1". With no
     * readable jpg nothing is sent and the hub stays open.
     */
    private  void getFile(){
//获取到存储数据 app2的信息
        final SharedPreferences preferences=getActivity().getSharedPreferences("app2", Context.MODE_PRIVATE);
        String flag =preferences.getString("data", "null");
        Log.d("MainActivity", flag);
        //判断是否有新的检测结果
        if(flag.equals("1")){
            File path = new File(MotionLivenessActivity.RESULT_PATH);
            String [] names = path.list();
            List<String> files = new ArrayList<String>();
            // list() is null when the folder is missing or unreadable; that holds no result.
            for(String name : names != null ? names : new String[0]){
                int index = name.lastIndexOf('.');
                if(index>0 && name.substring(index+1).equals("jpg")){
                    files.add(MotionLivenessActivity.RESULT_PATH+name);
                }
            }
            if (files.isEmpty()) {
                return;
            }
            Log.d("我是 lastImages",files.get(0));
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inBitmap = null;
            Bitmap bitmap=BitmapFactory.decodeFile(files.get(0),option);
            if (bitmap == null) {
                return;
            }
            Log.d("我是 bitmap",bitmap.toString());
            mResultImageView.setImageBitmap(bitmap);
            String base64=FileBase64.bitmapToBase64(bitmap);
            Log.d("我是base64","length=" + base64.length());
            // The flag is cleared only after a bitmap was decoded, so a failed read leaves it at
            // "1" and the next resume tries again.
            SharedPreferences.Editor editor= app2.edit();
            editor.putString("data","0");
            // commit writes synchronously, so the flag is already "0" before finish; a later
            // resume will not send the same result twice.
            editor.commit();
            //这里就是关闭跳转的
            Log.d("hhhhhhhh",":::wosih"+ (TestModule.callback == null));

            if (TestModule.callback != null) {
                Log.d("hhhhhhhh",":::wosih");

                TestModule.callback.invoke(base64);
                TestModule.callback = null;
            }
            // The activity finishes whether or not a callback was waiting.
            getActivity().finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on return from the detection activity, which is when a freshly saved
        // result gets picked up.
        getFile();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_interactive_liveness) {
            checkPermissions();
        } else if (id == R.id.img_setting) {
            ((MainActivity)getActivity()).switchToSetting();
        }
    }

    private void checkPermissions() {
        // Below Android M, permissions are granted at install time, so detection starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startDetectionActivity();
            return;
        }
        // Stays null unless at least one permission is missing; null below means both are already
        // granted.
        List<String> permissions = null;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mWritePermission = DENIED;
            permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            mWritePermission = GRANTED;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mCameraPermission = DENIED;
            if (permissions == null) {
                permissions = new ArrayList<>();
            }
            permissions.add(Manifest.permission.CAMERA);
        } else {
            mCameraPermission = GRANTED;
        }

        if (permissions == null) {
            mCameraPermission = GRANTED;
            mWritePermission = GRANTED;
            startDetectionActivity();
            return;
        }

        // 申请权限
        requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // One entry means only one permission was requested, so only that permission's state
            // is updated and the other keeps its value from checkPermissions.
            if (permissions.length == 1) {
                switch (permissions[0]) {
                    case Manifest.permission.CAMERA:
                        mCameraPermission = grantResults[0] + 1;
                        break;

                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        mWritePermission = grantResults[0] + 1;
                        break;

                    default:
                        break;
                }
            } else if (grantResults.length == 2) {
                mWritePermission = grantResults[0] + 1;
                mCameraPermission = grantResults[1] + 1;
            }

            // 权限申请结果
            int permissionCheck = (mWritePermission << 1) + mCameraPermission;
            switch (permissionCheck) {
                case 0:     // 权限均被拒绝
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.please_allow_permissions), Toast.LENGTH_LONG).show();
                    break;
                case 1:     // 无SDCard读写权限
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.no_sd_card_permission), Toast.LENGTH_LONG).show();
                    break;
                case 2:     // 无Camera权限
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.no_camera_permission), Toast.LENGTH_LONG).show();
                    break;
                case 3:     // 权限都已通过
                    startDetectionActivity();
                    break;
                default:
                    break;
            }
        }
    }

    private void startDetectionActivity() {
        Intent intent = new Intent(getActivity(), MotionLivenessActivity.class);
        intent.putExtra("extra_difficulty", PreferenceUtil.getDifficulty());
        intent.putExtra("extra_voice", PreferenceUtil.isInteractiveLivenessVoiceOn());
        intent.putExtra("extra_sequences", PreferenceUtil.getSequence());
        // Started through the activity with request code 0, so the result goes to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    public boolean onBackPress() {
        return false;
    }
}
