/*
 * Activity that shows a single PaymentFragment in R.id.container_framelayout and passes it the
 * "link" intent extra as the page to open. Activity results are forwarded to that fragment, which
 * hands them on to its web view.
 */
package com.pelridor.maharintl.features.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.pelridor.maharintl.R;

public class PaymentViewContainer extends AppCompatActivity {

    private FragmentManager fragmentManager;
    private PaymentFragment fragment;

    public String getLinkUrl() {
        return getIntent().getStringExtra("link");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment field is assigned in onCreate, so this forwarding relies on onCreate having
        // run.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_webview);
        fragmentManager = getSupportFragmentManager();

        timber.log.Timber.i("payment container " + getLinkUrl());

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The "link" extra becomes the fragment's "url_key" argument; a missing extra leads the
        // fragment to its default address.
        String data = getLinkUrl();

        fragment = PaymentFragment.newInstance(bundle);
        fragmentTransaction.add(R.id.container_framelayout, fragment,
                PaymentFragment.class.getName())
        ;
        // The URL goes into the bundle already given to newInstance, and it is filled before
        // commit() runs.
        bundle.putString("url_key", data);
        fragmentTransaction.commit();

    }
}
