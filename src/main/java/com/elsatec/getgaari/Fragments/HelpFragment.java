/*
 * Help screen as a fragment: it inflates its layout, binds cards and social icons, and makes each
 * tap hand off to another app or screen. Taps open web pages and social profiles in a viewer, the
 * dialer, an email composer, WhatsApp, the system share sheet, or CarBookingActivity. Apart from
 * the bound views and an analytics instance it keeps no state, and its only other effect is to
 * clear MainActivity's section flags when the view is created.
 */
package com.elsatec.getgaari.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elsatec.getgaari.Activities.CarBookingActivity;
import com.elsatec.getgaari.Activities.MainActivity;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.Utils;

public class HelpFragment extends Fragment {

    CardView visitWebsite, email, faq, callUs, bookInstantCar, featuredad, advertize,contactWhatsapp,shareAppBtn;
    ImageView backtn, fb, linkedIn, instagram, pintrest, tumblr, twitter, youtube;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static so that any view can start the WhatsApp chat with its own context; the package probe
     * only chooses a branch, and both branches start the same ACTION_VIEW intent for the link.
     */
    public static void setClickToChat(View v){
            String url = "https://api.whatsapp.com/send?phone=925550100100";

            try{
                PackageManager pm = v.getContext().getPackageManager();
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                v.getContext().startActivity(i);
            }catch (PackageManager.NameNotFoundException e) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.help_fragment, container, false);

        visitWebsite = view.findViewById(R.id.visit_website_help);
        email = view.findViewById(R.id.email_help);
        faq = view.findViewById(R.id.faq_help);
        callUs = view.findViewById(R.id.callus_help);
        bookInstantCar = view.findViewById(R.id.instantBookingcard_help);
        featuredad = view.findViewById(R.id.featuredCar_help);
        advertize = view.findViewById(R.id.advertize_help);
        backtn = view.findViewById(R.id.helpfrag_backbtn);
        fb = view.findViewById(R.id.facebook);
        linkedIn = view.findViewById(R.id.linked);
        instagram = view.findViewById(R.id.instagram);
        pintrest = view.findViewById(R.id.pinterest);
        tumblr = view.findViewById(R.id.tumblr);
        twitter = view.findViewById(R.id.twitter);
        youtube = view.findViewById(R.id.youtube);
        shareAppBtn = view.findViewById(R.id.shareAppBtn);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        contactWhatsapp = view.findViewById(R.id.contact_whatsapp_help);

        // Clears the same MainActivity section flags as the other screens, so no section stays
        // marked as active while help is shown.
        MainActivity.isGetGaari = false;
        MainActivity.isProfile = false;
        MainActivity.isMyCars=false;

        // When online, back restarts the host activity with the intent it was first opened with;
        // offline it only shows the alert.
        backtn.setOnClickListener(v -> {
            if(Utils.getInstance().isInternetConnected(getActivity())){
                startActivity(getActivity().getIntent());
            }else{
                Utils.getInstance().AlertMessage(getActivity());
            }

        });

        // Each social icon opens its profile link through socialMediaUrl, which passes the address
        // to whatever app handles ACTION_VIEW.
        fb.setOnClickListener(v -> {
            socialMediaUrl("https://facebook.com/carrentalapp/");

        });

        linkedIn.setOnClickListener(v -> {
            socialMediaUrl("https://www.linkedin.com/company/carrentalapp/");

        });

        instagram.setOnClickListener(v -> {
            socialMediaUrl("https://www.instagram.com/carrentalapp/");


        });
        pintrest.setOnClickListener(v -> {
            socialMediaUrl("https://www.pinterest.com/carrentalapp/_saved/");
        });
        tumblr.setOnClickListener(v -> {
            socialMediaUrl("https://carrentalapp.tumblr.example/");
        });
        twitter.setOnClickListener(v -> {
            socialMediaUrl("https://twitter.com/carrentalapp");
        });

        // Builds the same ACTION_VIEW intent inline that socialMediaUrl would build.
        visitWebsite.setOnClickListener(v ->{
            Uri uri = Uri.parse("http://carrentalapp.example/");
            Intent Viewintent =new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Viewintent);
        });
        faq.setOnClickListener(v -> {socialMediaUrl("http://carrentalapp.example/faq");});

        youtube.setOnClickListener(v -> {
            socialMediaUrl("https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID");
        });

        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, with the
        // support address from resources as recipient.
        email.setOnClickListener(v -> {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_email)});
            startActivity(emailIntent);
        });

        // The analytics event is logged before CarBookingActivity starts, so it counts taps
        // whether or not a booking follows.
        bookInstantCar.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Book_for_me_Tapped_Help_Android", "Book_for_me_Tapped_Help_Android");
            mFirebaseAnalytics.logEvent("Book_for_me_Tapped_Help_Android", bundle);
            startActivity(new Intent(getActivity(), CarBookingActivity.class));
        });

        // The call, featured-ad and advertise cards all open the dialer pre-filled with the same
        // number; ACTION_DIAL needs no call permission.
        callUs.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:05550100100" ));
            startActivity(intent);
        });
        featuredad.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:05550100100" ));
            startActivity(intent);
        });
        advertize.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:05550100100" ));
            startActivity(intent);
        });

        contactWhatsapp.setOnClickListener(v -> {
            setClickToChat(v);
        });

        // Shares plain text holding both store links through a system chooser with no title.
        shareAppBtn.setOnClickListener(view1 ->{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, Download Rental Hub Rental Car Sharing Platform Now!"+"\n"+"iOS https://apps.apple.com/pk/app/rental-hub/idAPP_STORE_ID"+"\n"+"Android: https://play.google.com/store/apps/details?id=PLAY_STORE_APP_ID");
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
        });
        return view;
    }

    /**
     * Turns the address into a Uri and starts ACTION_VIEW from this fragment, so the system picks
     * the app, usually a browser.
     */
    private void socialMediaUrl(String url) {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
