/*
 * Shows another user's profile, identified by the intent's ProfileId int extra. The status icon
 * and star count come straight from the "Status" and "Stars" string extras, set synchronously in
 * onCreate. callApi then fetches GetProfileDetail and fills the picture, name, details, about text
 * and a horizontal interests list from the response.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerPersonInterests;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRProfile;
import com.nordeto.livevideochat.livevideocall.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Everything except the status and stars waits for the network response.
 */
public class Livu_ActProfileDetail extends AppCompatActivity {

    ImageView btnBack, profileImage, onLineFriend;
    TextView personName, normalDetail, personAbout, personeStar;
    RecyclerView interestsList;
    AsyncHttpClient asyncHttpClient;
    /**
     * The opening intent is kept because callApi reads ProfileId from it after onCreate has stored
     * it.
     */
    Intent data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_profiledetail);
        btnBack = findViewById(R.id.btnBack);
        profileImage = findViewById(R.id.profileImage);
        onLineFriend = findViewById(R.id.onLineFriend);
        personName = findViewById(R.id.personName);
        normalDetail = findViewById(R.id.normalDetail);
        personAbout = findViewById(R.id.personAbout);
        personeStar = findViewById(R.id.personeStar);
        interestsList = findViewById(R.id.interestsList);
        data = getIntent();

        // Status "1" shows the online icon and "2" the busy icon; any other or missing value keeps
        // the layout's image. Calling equals on the literal means a missing extra simply matches
        // neither branch.
        if ("1".equals(data.getStringExtra("Status"))) {
            onLineFriend.setImageDrawable(getResources().getDrawable(R.drawable.ic_online));
        } else if ("2".equals(data.getStringExtra("Status"))) {
            onLineFriend.setImageDrawable(getResources().getDrawable(R.drawable.ic_bussy));
        }
        personeStar.setText("" + data.getStringExtra("Stars"));
        btnBack.setOnClickListener(v -> finish());
        // Called last, after data is assigned, because callApi reads the intent.
        callApi();
    }

    private void callApi() {
        Livu_Common.showLoader(this);
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject params = new JSONObject();
            // Without a ProfileId extra, the request is sent with id 0.
            params.put("profileid", data.getIntExtra("ProfileId", 0));
            StringEntity se = new StringEntity(params.toString());
            asyncHttpClient.post(this, Livu_Constant.api + "/user/GetProfileDetail", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The loader closes before parsing, so a parse error cannot leave it open.
                    Livu_Common.dismissLoader();
                    try {
                        Livu_WRProfile profile = new Gson().fromJson(new String(responseBody), Livu_WRProfile.class);
                        if (profile.data.profilepics.size() > 0) {
                            // Unlike the own-profile screen, the stored name is always prefixed
                            // with profileImage, with no length check.
                            Glide.with(Livu_ActProfileDetail.this).load(Livu_Constant.profileImage + profile.data.profilepics.get(0).profilepic).into(profileImage);
                        } else if (profile.data.gender.equals("male") || profile.data.gender.equals("Male")) {
                            // With no pictures, "male" or "Male" gets the boy placeholder and
                            // anything else gets the girl one.
                            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.demo_boy_profile));
                        } else {
                            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.demo_girl));
                        }
                        // For example, name "Sam" and nickname "sam9" give "Sam (sam9)".
                        personName.setText(profile.data.name + " (" + profile.data.nickname + ")");
                        // For example, age 24, gender "female" and location "Oslo" give "24 -
                        // female,Oslo", with no space after the comma.
                        normalDetail.setText(profile.data.age + " - " + profile.data.gender + "," + profile.data.location);
                        // A missing about value shows as empty text rather than "null".
                        personAbout.setText(profile.data.about == null ? "" : profile.data.about);
                        // Set here rather than in onCreate, so it is applied only once a response
                        // has parsed this far.
                        interestsList.setLayoutManager(new LinearLayoutManager(Livu_ActProfileDetail.this, LinearLayoutManager.HORIZONTAL, false));
                        interestsList.setAdapter(new Livu_PagerPersonInterests(Livu_ActProfileDetail.this, profile.data.interests));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    Livu_Common.dismissLoader();
                    // A failure only closes the loader and logs; the screen keeps its status and
                    // stars but shows no profile details.
                    Log.e("Error", "" + throwable);
                }
            });
        } catch (Exception e) {
            // Reached if building the JSON body or the entity throws; in that case no request is
            // sent.
            e.printStackTrace();
        }
    }
}
