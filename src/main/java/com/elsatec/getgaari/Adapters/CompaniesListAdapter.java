/*
 * Binds each company in a list held by reference, so the caller notifies this adapter after
 * changing it. onBindViewHolder fills the name and city and shows either a Glide-loaded logo or a
 * letter badge, then sets the row's click handler. On a tap the handler checks connectivity
 * through Utils and, only when online, writes the tapped company into Utils before starting
 * CompanyDetails2. Utils is the state this adapter shares with that screen, so the write has to
 * come before startActivity.
 */
package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsatec.getgaari.Activities.CompanyDetails2;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

import java.util.ArrayList;

/**
 * Rental companies as logo-and-name rows (the home strip and the CompanyList screen). A company
 * without a logo shows the first two letters of its name. A tap stores the company in Utils and
 * opens its page, CompanyDetails2, which reads it from there.
 */
public class CompaniesListAdapter extends RecyclerView.Adapter<CompaniesListAdapter.CompanyHolder> {

    Context mcontext;
    /**
     * Replaced by the constructor's list, so this empty initial list is never bound.
     */
    ArrayList<CompanyProfileDetail> companies = new ArrayList<>();

    public CompaniesListAdapter(ArrayList<CompanyProfileDetail> companies, Context mcontext) {
        this.companies = companies;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public CompanyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.companies_list_row, parent, false);
        return new CompanyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyHolder holder, int position) {
        CompanyProfileDetail company = companies.get(position);
        // A null name becomes "", so the badge substring and setText below never see null.
        String name = company.getCompanyName() == null ? "" : company.getCompanyName();
        holder.name.setText(name);
        holder.city.setText(company.getCity());

        // A null picture and an empty string both count as no logo.
        if (company.getCompanyProfilePicture() == null || company.getCompanyProfilePicture().isEmpty()) {
            holder.first2Letters.setVisibility(View.VISIBLE);
            // Two letters at most: "Alpha" gives "Al", while "A" and "" are shown whole.
            holder.first2Letters.setText(name.length() > 2 ? name.substring(0, 2) : name);
        } else {
            holder.first2Letters.setVisibility(View.GONE);
            // The placeholder drawable shows while the logo loads; the badge was hidden first so
            // the two do not overlap.
            Glide.with(mcontext)
                    .load(company.getCompanyProfilePicture())
                    .placeholder(R.drawable.companylogoplaceholder)
                    .centerCrop()
                    .into(holder.logo);
        }

        holder.companyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, only the alert is shown and the stored selection is left unchanged.
                if (Utils.getInstance().isInternetConnected(mcontext)) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so a row whose items have moved since binding still opens its own company.
                    Utils.getInstance().setCompanyData(companies.get(holder.getAbsoluteAdapterPosition()));
                    mcontext.startActivity(new Intent(mcontext, CompanyDetails2.class));
                } else {
                    Utils.getInstance().AlertMessage(mcontext);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    class CompanyHolder extends RecyclerView.ViewHolder {
        LinearLayout companyRow;
        ImageView logo;
        TextView first2Letters, name, city;

        public CompanyHolder(@NonNull View itemView) {
            super(itemView);
            companyRow = itemView.findViewById(R.id.companyRow_ll);
            logo = itemView.findViewById(R.id.companyRow_logo);
            first2Letters = itemView.findViewById(R.id.companyRow_first2letters);
            name = itemView.findViewById(R.id.companyRow_name);
            city = itemView.findViewById(R.id.companyRow_city);
        }
    }
}
