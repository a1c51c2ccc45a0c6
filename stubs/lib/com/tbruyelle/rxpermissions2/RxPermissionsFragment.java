// Part of the small RxPermissions replacement: the headless fragment that asks the framework for
// permissions (Fragment.requestPermissions) and receives onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

@SuppressWarnings("deprecation")
public class RxPermissionsFragment extends Fragment {

    private final SparseArray<SingleSubject<Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    Single<Boolean> request(String[] permissions) {
        SingleSubject<Boolean> result = SingleSubject.create();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before runtime permissions the manifest grants them; a missing one stays missing.
            result.onSuccess(false);
            return result;
        }
        // Each request gets its own code in 0..255, so the 256th call gets 256 & 0xff = 0; the
        // library's fragment instead uses one fixed code with a subject per permission.
        int requestCode = nextRequestCode++ & 0xff;
        pending.put(requestCode, result);
        requestPermissions(permissions, requestCode);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SingleSubject<Boolean> result = pending.get(requestCode);
        if (result == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        result.onSuccess(granted);
    }
}
