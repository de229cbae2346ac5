/*
 * Lists the rental companies that are currently active. It first reads the list saved as JSON in
 * SharedPreferences and turns it back into objects with Gson. When nothing is saved, or the saved
 * list is empty, it copies the splash screen's list held in memory. Every company whose
 * availability is not "Active" is then dropped. The rest fill a vertical RecyclerView; when none
 * are left, the empty message is shown.
 */
package com.elsatec.getgaari.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatec.getgaari.Adapters.CompaniesListAdapter;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * "View all companies": every active rental company, as saved by the splash screen under
 * "Cars"/"companiesList" (or, before that is saved, SplashScreen.companiesList). A tap opens the
 * company's page through CompaniesListAdapter.
 */
public class CompanyList extends AppCompatActivity {
    ImageView backBtn;
    RecyclerView companiesRv;
    TextView noCompaniesMsg;
    ArrayList<CompanyProfileDetail> companies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_list);
        backBtn = findViewById(R.id.companyList_backbutton);
        companiesRv = findViewById(R.id.companyList_rv);
        noCompaniesMsg = findViewById(R.id.companyList_nocompanies);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences preferences = getSharedPreferences("Cars", MODE_PRIVATE);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CompanyProfileDetail objects and not plain maps.
        Type type = new TypeToken<ArrayList<CompanyProfileDetail>>() {
        }.getType();
        // When nothing is saved, getString returns null, Gson then returns null, and the check
        // below takes over.
        companies = gson.fromJson(preferences.getString("companiesList", null), type);
        if (companies == null || companies.isEmpty()) {
            // The copy means the removals below leave SplashScreen's shared list unchanged.
            companies = new ArrayList<>(SplashScreen.companiesList);
        }
        // A company that signed up meanwhile is appended while still "InReview".
        for (Iterator<CompanyProfileDetail> it = companies.iterator(); it.hasNext(); ) {
            // Removing through the iterator avoids the ConcurrentModificationException that a
            // removal inside a for-each loop would throw. With "Active" on the left, a null
            // availability is simply dropped too.
            if (!"Active".equals(it.next().getCompanyAvailability())) {
                it.remove();
            }
        }

        // The adapter is still set when the list is empty; the message is simply made visible
        // alongside it.
        if (companies.isEmpty()) {
            noCompaniesMsg.setVisibility(View.VISIBLE);
        }
        companiesRv.setLayoutManager(new LinearLayoutManager(this));
        companiesRv.setAdapter(new CompaniesListAdapter(companies, this));
    }
}
