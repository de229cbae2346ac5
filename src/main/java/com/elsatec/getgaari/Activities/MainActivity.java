package com.elsatec.getgaari.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsatec.getgaari.Adapters.GalleryImageAdpater;
import com.elsatec.getgaari.Fragments.ChatwithAdmin;
import com.elsatec.getgaari.Fragments.EditRentalCar;
import com.elsatec.getgaari.Fragments.GetAGaari;
import com.elsatec.getgaari.Fragments.HelpFragment;
import com.elsatec.getgaari.Fragments.MyCompanyCars;
import com.elsatec.getgaari.Fragments.MyRentalCars;
import com.elsatec.getgaari.Fragments.RentCarDetails;
import com.elsatec.getgaari.Fragments.UserProfile;
import com.elsatec.getgaari.Interfaces.OnRowClick;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.R;
import com.elsatec.getgaari.utils.DocumentHandler;
import com.elsatec.getgaari.utils.Utils;
import com.elsatec.getgaari.utils.ViewDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Host of the main screens. fragment_container shows one screen at a time, and the side drawer
 * leads to the screens nothing else opens. The static fields are shared with those screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The id of the signed-in user's users document, despite the name: the Firebase uid, or after
     * a number sign-in the document that number belongs to; null for a guest. It keys the user's
     * documents in users, RentalCompanies, RentCarDetails and Chat.
     */
    public static String userEmailId;
    /**
     * Name and Phone of users/{userEmailId}, loaded when this activity starts.
     */
    public static String userRenterName, userRenterPhone;
    /**
     * isGetGaari, isProfile and isMyCars mark the screen now shown; each screen sets them when it
     * opens.
     */
    public static boolean isLoginAsCompany, isGetGaari, isProfile, isMyCars, isImagesUpdate, fromFragmentCheck;
    public static ArrayList<CarData> categoriesCars = new ArrayList<>();

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    FirebaseAuth mAuth;
    FirebaseFirestore firestore;
    ViewDialog viewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        mAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        viewDialog = new ViewDialog(this);

        // When the drawer opens, the screen flags decide which menu item is checked.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The flags say which screen is shown, so its item is marked.
                if (isGetGaari) {
                    navigationView.setCheckedItem(R.id.side_nav_home);
                } else if (isProfile) {
                    navigationView.setCheckedItem(R.id.side_nav_profile);
                } else if (isMyCars) {
                    navigationView.setCheckedItem(R.id.side_nav_mycars);
                } else if (navigationView.getCheckedItem() != null) {
                    navigationView.getCheckedItem().setChecked(false);
                }
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // The theme may have no action bar, so the up arrow is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toggle is synced after it is added as a listener, so the icon matches the drawer's
        // real state.
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        // loadUser runs before the first fragment is shown, so userEmailId and isLoginAsCompany
        // are already set when that fragment reads them.
        loadUser();

        // On recreation the fragment manager restores the shown fragment itself. Adding one again
        // here would put a second fragment on top.
        if (savedInstanceState == null) {
            // The fragment another screen asked for is used once; a later start shows the home
            // screen unless a screen asks again. A notification's tap asks for the inbox.
            Fragment fragment = Utils.getInstance().getMainActivityFragment();
            // The request is cleared right after it is read, so it is used only once.
            Utils.getInstance().setMainActivityFragment(null);
            // The order of choice is the requested fragment, then the notification extra, then the
            // home screen.
            Fragment start = fragment != null ? fragment : getIntent().getBooleanExtra("AllChatsActivity", false) ? new AllChatsActivity() : new GetAGaari();
            showFragment(start);
            // The home screen asks Play for an update once it is attached.
            if (start instanceof GetAGaari) {
                // The pending replace is run now so that GetAGaari is attached before UpdateApp
                // uses it.
                getSupportFragmentManager().executePendingTransactions();
                ((GetAGaari) start).UpdateApp();
            }
        }
    }

    /**
     * Fills the user fields from the signed-in account, or clears them for a guest. Name and phone
     * arrive later from users/{uid}; the home greeting is updated then.
     */
    private void loadUser() {
        // These fields are static and outlive this activity, so a guest must clear what an earlier
        // sign-in left.
        if (mAuth.getCurrentUser() == null) {
            userEmailId = null;
            userRenterName = null;
            userRenterPhone = null;
            isLoginAsCompany = false;
            return;
        }
        // After a number sign-in the user's document is the one OTP_RecievingActivity kept in
        // "UserData"/"EmailId" (an email account's when the number is one's), not the phone
        // account's uid; the number it saved marks such a sign-in until logout removes it.
        if (getSharedPreferences("UserEmailNumber", MODE_PRIVATE).getString("userNumber", null) != null) {
            // If "EmailId" was never saved, the phone account's uid is used.
            userEmailId = getSharedPreferences("UserData", MODE_PRIVATE).getString("EmailId", mAuth.getCurrentUser().getUid());
        } else {
            userEmailId = mAuth.getCurrentUser().getUid();
        }
        // isCompany compares against userEmailId, so it must run after userEmailId is set.
        isLoginAsCompany = isCompany();
        // Name and phone stay as they were until this read answers. A document that does not exist
        // sets both to null, and a failed read leaves them unchanged.
        firestore.collection("users").document(userEmailId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                userRenterName = task.getResult().getString("Name");
                userRenterPhone = task.getResult().getString("Phone");
                // The home greeting view is static and is null when the home screen has not been
                // built, so it is updated only when it exists.
                if (userRenterName != null && GetAGaari.loggedInUserName != null) {
                    GetAGaari.loggedInUserName.setText("Hi, " + userRenterName);
                }
            }
        });
    }

    /**
     * True when a saved company has the signed-in uid as its EmailId; that company becomes
     * Utils' company data, as in GetAGaari.gotoProfile.
     */
    private boolean isCompany() {
        SharedPreferences carsPrefference = getSharedPreferences("Cars", MODE_PRIVATE);
        ArrayList<CompanyProfileDetail> companies = new Gson().fromJson(carsPrefference.getString("companiesList", null),
                new TypeToken<ArrayList<CompanyProfileDetail>>() {
                }.getType());
        // The splash list is used only when nothing is saved; a saved empty list is kept as it is.
        if (companies == null) {
            companies = SplashScreen.companiesList;
        }
        boolean company = false;
        // The loop does not stop at the first match, so if several companies match, the last one
        // is stored in Utils.
        for (CompanyProfileDetail companyProfileDetail : companies) {
            if (userEmailId.equals(companyProfileDetail.getEmailId())) {
                company = true;
                Utils.getInstance().setCompanyData(companyProfileDetail);
            }
        }
        return company;
    }

    private void showFragment(Fragment fragment) {
        // isGetGaari is recomputed on every switch. isProfile and isMyCars are left to the screens
        // themselves.
        isGetGaari = fragment instanceof GetAGaari;
        // replace adds nothing to the back stack, so back goes through onBackPressed's stored
        // fragment or leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        // Home and help are open to guests; every item after the guest check needs an account.
        if (id == R.id.side_nav_home) {
            showFragment(new GetAGaari());
        } else if (id == R.id.side_nav_help) {
            showFragment(new HelpFragment());
        } else if (mAuth.getCurrentUser() == null) {
            // The other screens need an account, so a guest goes to sign in, as from the home
            // screen's profile button.
            startActivity(new Intent(this, SignInMenu.class));
            // This activity is finished, so back from sign-in does not return to it.
            finish();
        } else if (id == R.id.side_nav_mycars) {
            // isLoginAsCompany was worked out in loadUser when this activity started.
            showFragment(isLoginAsCompany ? new MyCompanyCars() : new MyRentalCars());
        } else if (id == R.id.side_nav_profile || id == R.id.side_nav_sigin_signup) {
            // isProfile stops a second tap from rebuilding a profile screen that is already shown.
            // isCompany is checked again so that the current saved list decides which profile
            // opens.
            if (!isProfile) {
                isProfile = true;
                showFragment(isCompany() ? new CompanyProfile() : new UserProfile());
            }
        } else if (id == R.id.side_nav_chats) {
            showFragment(new AllChatsActivity());
        } else if (id == R.id.side_nav_chatwithadmin) {
            startActivity(new Intent(this, ChatwithAdmin.class));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle gets the home button first.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Back shows the fragment a screen asked for (once), or else leaves as usual.
     */
    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and only closes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment fragment = Utils.getInstance().getOnBackPressedFragment();
        if (fragment != null) {
            // The stored fragment is cleared before it is shown, so it is used only once.
            Utils.getInstance().setOnBackPressedFragment(null);
            showFragment(fragment);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fragments start ImagePicker with this activity, so the picked images arrive here. The
     * static flags the fragments set say which screen they are for: the company profile, the car
     * being edited, or else the new car form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not ImagePicker's are ignored.
        if (!ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            return;
        }
        List<Image> images = ImagePicker.getImages(data);
        // A cancelled pick, or one with no images, changes nothing.
        if (images == null || images.isEmpty()) {
            return;
        }
        // The checks run in order: company profile first, then the edit flag, which is reset here
        // after use, and otherwise the new car form. isFromCompanyProfile is not reset here.
        if (CompanyProfile.isFromCompanyProfile) {
            // Only the first picked image is used for the company.
            uploadCompanyImage(Uri.fromFile(pickedFile(images.get(0))));
        } else if (Utils.getInstance().isOnActivityResultFromEditCar()) {
            Utils.getInstance().setOnActivityResultFromEditCar(false);
            addEditCarImages(images);
        } else {
            addRentCarImages(images);
        }
    }

    /**
     * The picked image as a file: its own path, or a copy in the cache when the picker hands over
     * a content Uri instead.
     */
    private File pickedFile(Image image) {
        String path = image.getPath();
        // A path starting with "/" is a file path and is used as it is; anything else is read as a
        // content Uri.
        if (path.startsWith("/")) {
            return new File(path);
        }
        // A random name keeps copies from different picks from overwriting each other.
        File file = new File(getCacheDir(), UUID.randomUUID().toString() + ".jpg");
        try {
            DocumentHandler.copy(this, Uri.parse(path), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Uploads the cover or profile picture and saves its download URL in RentalCompanies/{uid}
     * before showing it.
     */
    private void uploadCompanyImage(Uri image) {
        // The field is fixed before the upload starts, so a flag change during the upload cannot
        // switch the field being written.
        boolean isCover = CompanyProfile.isCoverImage;
        String field = isCover ? "CompanyCoverPhoto" : "CompanyProfilePicture";
        viewDialog.showDialog();
        // All three steps share this failure handler, so the dialog is hidden whichever step
        // fails.
        OnFailureListener onFailure = e -> {
            viewDialog.hideDialog();
            Toast.makeText(MainActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
        };
        StorageReference imageRef = FirebaseStorage.getInstance().getReference()
                .child("CompanyImages").child(userEmailId).child(UUID.randomUUID().toString());
        imageRef.putFile(image).addOnSuccessListener(taskSnapshot -> imageRef.getDownloadUrl().addOnSuccessListener(uri -> {
            String url = String.valueOf(uri);
            // A Firestore update fails when the document does not exist, so this needs an existing
            // RentalCompanies/{uid}.
            firestore.collection("RentalCompanies").document(userEmailId).update(field, url).addOnSuccessListener(aVoid -> {
                viewDialog.hideDialog();
                List<SlideModel> slideModels = new ArrayList<>();
                slideModels.add(new SlideModel(url, ScaleTypes.CENTER_CROP));
                // The cached company in Utils is updated as well, so other screens show the new
                // picture without reloading.
                CompanyProfileDetail companyData = Utils.getInstance().getCompanyData();
                if (isCover) {
                    CompanyProfile.coverPicUrl = url;
                    if (companyData != null) {
                        companyData.setCompanyCoverPhoto(url);
                    }
                    CompanyProfile.coverImage.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                } else {
                    CompanyProfile.profilepicUrl = url;
                    if (companyData != null) {
                        companyData.setCompanyProfilePicture(url);
                    }
                    CompanyProfile.first2letrTV.setVisibility(View.GONE);
                    CompanyProfile.profilePic.setImageList(slideModels, ScaleTypes.CENTER_CROP);
                }
            }).addOnFailureListener(onFailure);
        }).addOnFailureListener(onFailure)).addOnFailureListener(onFailure);
    }

    /**
     * New photos for the car being edited. EditRentalCar uploads getNewUriImages on save;
     * getSelectednewImagesList is what its adapter shows.
     */
    private void addEditCarImages(List<Image> images) {
        // The upload list is created on the first pick after being cleared.
        if (Utils.getInstance().getNewUriImages() == null) {
            Utils.getInstance().setNewUriImages(new ArrayList<>());
        }
        for (Image image : images) {
            Uri uri = Uri.fromFile(pickedFile(image));
            // These three lists grow together for each image: the ones to upload, the updated set,
            // and the strings the adapter shows.
            Utils.getInstance().getNewUriImages().add(uri);
            Utils.getInstance().getUpdatedEditImagesList().add(uri);
            Utils.getInstance().getSelectednewImagesList().add(String.valueOf(uri));
        }
        // The count is the size of the shown list. At 5, "5/5 photos added" appears and the add
        // button is hidden.
        int size = Utils.getInstance().getSelectednewImagesList().size();
        EditRentalCar.numbrOfPicss.setText(size + "/5 photos added");
        EditRentalCar.numbrOfPicss.setVisibility(View.VISIBLE);
        // ">=" is used because one pick can return several images and take the count past 5.
        if (size >= 5) {
            EditRentalCar.addMorePhotos.setVisibility(View.GONE);
        }
        // The adapter may not exist yet, so it is refreshed only when it does.
        if (EditRentalCar.selectedImageAdapter != null) {
            EditRentalCar.selectedImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Photos for a new car. RentCarDetails uploads getCompressImages().get(i) for each
     * imagesForUpload entry i, so both lists grow together in the same order.
     */
    private void addRentCarImages(List<Image> images) {
        DocumentHandler documentHandler = new DocumentHandler();
        for (Image image : images) {
            // The original file goes into imagesForUpload, and a compressed copy goes at the same
            // index in getCompressImages.
            File file = pickedFile(image);
            RentCarDetails.imagesForUpload.add(Uri.fromFile(file));
            Utils.getInstance().getCompressImages().add(Uri.fromFile(documentHandler.getCompressedImageFile(this, file)));
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Row taps reach the shown fragment only if it implements OnRowClick; otherwise the
        // adapter gets null.
        OnRowClick onRowClick = fragment instanceof OnRowClick ? (OnRowClick) fragment : null;
        int size = RentCarDetails.imagesForUpload.size();
        // The adapter is rebuilt over the whole list on every pick.
        RentCarDetails.selectedImageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RentCarDetails.selectedImageList.setAdapter(new GalleryImageAdpater(this, RentCarDetails.imagesForUpload, onRowClick));
        RentCarDetails.selectedImageList.setVisibility(View.VISIBLE);
        RentCarDetails.carImage_tv.setVisibility(View.GONE);
        RentCarDetails.numbrOfPics.setText(size + "/5 photos added");
        RentCarDetails.numbrOfPics.setVisibility(View.VISIBLE);
        // For example, 3 photos keeps the add button visible, and 5 hides it.
        RentCarDetails.addingMorePics.setVisibility(size < 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * RentCarDetails asks for the gallery permission through this activity; the answer goes on
     * to the fragment shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            // The permission was requested through this activity, so the fragment gets the answer
            // only if it is passed on here.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
