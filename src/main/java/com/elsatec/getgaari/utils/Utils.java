/*
 * Holds state that screens share while the app runs, plus a network check and a way to open the
 * no-internet screen. The state lives in one lazily created instance. Its fields carry flags,
 * search results, selected cars, image lists, profile data and fragments, so one screen can set a
 * value before moving on and the next can read it. No method clears a field, so each value stays
 * until a setter replaces it. Every getter returns the stored reference itself, so changes a
 * caller makes to a returned list are seen by every other caller.
 */
package com.elsatec.getgaari.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatec.getgaari.Activities.InternetCheckActivity;
import com.elsatec.getgaari.ModelClass.BookwithUsModelClass;
import com.elsatec.getgaari.ModelClass.CarData;
import com.elsatec.getgaari.ModelClass.CompanyProfileDetail;
import com.elsatec.getgaari.ModelClass.FilterParameters;
import com.elsatec.getgaari.ModelClass.ImagesDetails;
import com.elsatec.getgaari.ModelClass.SingleVerticalRV;
import com.elsatec.getgaari.ModelClass.UserProfileDetails;

import java.io.File;
import java.util.ArrayList;

public class Utils {
    /**
     * Null until the first getInstance call; after that every call returns this same object, so
     * all fields below act as app-wide values.
     */
    private static Utils utils;
    /**
     * Like most booleans here, this has no initializer, so it reads false until
     * setFromNotificationClick is called.
     */
    boolean fromNotificationClick;
    boolean isAllFeaturedCars;
    CompanyProfileDetail companyData;
    boolean randomFunction=false;
    /**
     * Null until setSimpleSearhCarList is called; the getter near the end of the class returns
     * whatever list was stored, not a copy.
     */
    ArrayList<CarData> simpleSearhCarList;
    String carMake;
    String carRent;


    /**
     * Creates the instance on the first call only. For example, screen A calls
     * setCategoryName("SUV") on the result, and screen B later gets "SUV" back from
     * getInstance().getCategoryName().
     */
    public static Utils getInstance(){
        if (utils==null){
            utils=new Utils();
        }
        return utils;
    }
    /**
     * Returns true only when an active network exists and reports itself connected. It returns
     * false when there is no active network, and also when the lookup throws, for instance with a
     * null context; the exception is printed and swallowed.
     */
    public boolean  isInternetConnected(Context context){
        boolean connected=false;
        try {
            ConnectivityManager   connectivityManager  =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo =connectivityManager.getActiveNetworkInfo();
            // The null check comes first because getActiveNetworkInfo returns null when no default
            // network is active, and calling isConnected on it would throw.
            connected=networkInfo!=null&&networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }return  connected;
    }
    /**
     * Opens InternetCheckActivity from the given context without checking connectivity itself, so
     * the screen opens whatever the network state is.
     */
    public void AlertMessage(Context context){
        Intent intent = new Intent(context, InternetCheckActivity.class);
        context.startActivity(intent);
    }
    /**
     * Reads the field declared just below; Java allows the accessor to come first because fields
     * belong to the whole class, not to their position.
     */
    public boolean isGoFromSearchResult() {
        return isGoFromSearchResult;
    }

    public void setGoFromSearchResult(boolean goFromSearchResult) {
        isGoFromSearchResult = goFromSearchResult;
    }
    /**
     * A separate flag from isgoingFromSearchResults further down; setting one leaves the other
     * unchanged despite the similar names.
     */
    boolean isGoFromSearchResult;
    UserProfileDetails userDetail;
    /**
     * Starts as "defaultFilter" rather than null, so getSortingfilter returns that string until
     * setSortingfilter replaces it.
     */
    String sortingfilter="defaultFilter";


    public UserProfileDetails getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserProfileDetails userDetail) {
        this.userDetail = userDetail;
    }

    public CarData getSelectedMyRentalCar() {
        return selectedMyRentalCar;
    }

    public void setSelectedMyRentalCar(CarData selectedMyRentalCar) {
        this.selectedMyRentalCar = selectedMyRentalCar;
    }

    /**
     * Holds a single car set through setSelectedMyRentalCar; it stays null until then, and later
     * calls overwrite it.
     */
    CarData selectedMyRentalCar;

    FirebaseFirestore firestoreDb;
    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    String carModel;
    /**
     * Read and written by isAdvancedSearchResults and setAdvancedSearchResults; it is separate
     * from the car list in advancedSearchCarList.
     */
    boolean advancedSearchResults;

    public boolean isAdvancedSearchResults() {
        return advancedSearchResults;
    }

    public void setAdvancedSearchResults(boolean advancedSearchResults) {
        this.advancedSearchResults = advancedSearchResults;
    }

    ArrayList<CarData> advancedSearchCarList;
    /**
     * Distinct from isGoFromSearchResult at the top; both start false.
     */
    boolean  isgoingFromSearchResults;
    public boolean isIsgoingFromSearchResults() {
        return isgoingFromSearchResults;
    }

    public void setIsgoingFromSearchResults(boolean isgoingFromSearchResults) {
        this.isgoingFromSearchResults = isgoingFromSearchResults;
    }

    /**
     * The only boolean flag with a true default, so isDeleteCache returns true before any setter
     * runs.
     */
    boolean deleteCache=true;

    public boolean isDeleteCache() {
        return deleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        this.deleteCache = deleteCache;
    }

    boolean searchResults;
    public boolean isSearchResults() {
        return searchResults;
    }

    public void setSearchResults(boolean searchResults) {
        this.searchResults = searchResults;
    }


    /**
     * Holds one FilterParameters object by reference; the getter returns that same object, so its
     * fields can be changed through the returned reference.
     */
    FilterParameters filterParameters;

    public FilterParameters getFilterParameters() {
        return filterParameters;
    }

    public void setFilterParameters(FilterParameters filterParameters) {
        this.filterParameters = filterParameters;
    }
    String searchCarResult;

    public String getSearchCarResult() {
        return searchCarResult;
    }

    public void setSearchCarResult(String searchCarResult) {
        this.searchCarResult = searchCarResult;
    }

    /**
     * Null until setSingleVerticals is called, so a getter call before then returns null rather
     * than an empty list.
     */
    ArrayList<SingleVerticalRV> singleVerticals;
    public ArrayList<SingleVerticalRV> getSingleVerticals() {
        return singleVerticals;
    }

    public void setSingleVerticals(ArrayList<SingleVerticalRV> singleVerticals) {
        this.singleVerticals = singleVerticals;
    }


    ArrayList<CarData> verticalCarList;
    public ArrayList<CarData> getVerticalCarList() {
        return verticalCarList;
    }

    public void setVerticalCarList(ArrayList<CarData> verticalCarList) {
        this.verticalCarList = verticalCarList;
    }
    /**
     * A collection name stored as plain text; nothing in this class checks or uses it.
     */
    String dbCollectionName;

    public String getDbCollectionName() {
        return dbCollectionName;
    }

    public void setDbCollectionName(String dbCollectionName) {
        this.dbCollectionName = dbCollectionName;
    }


    /**
     * Starts false explicitly, the same as the default for an uninitialized boolean field.
     */
    boolean signInWithEmail=false;

    public boolean isSignInWithEmail() {
        return signInWithEmail;
    }

    public void setSignInWithEmail(boolean signInWithEmail) {
        this.signInWithEmail = signInWithEmail;
    }

    String categoryName;
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    boolean isCarCategorySelected;

    public boolean isCarCategorySelected() {
        return isCarCategorySelected;
    }

    public void setCarCategorySelected(boolean carCategorySelected) {
        isCarCategorySelected = carCategorySelected;
    }
    public String getSortingfilter() {
        return sortingfilter;
    }

    public void setSortingfilter(String sortingfilter) {
        this.sortingfilter = sortingfilter;
    }
    /**
     * false until setSortinginDescendingOrder(true) is called; it is independent of the
     * sortingfilter string.
     */
    boolean isSortinginDescendingOrder;

    public boolean isSortinginDescendingOrder() {
        return isSortinginDescendingOrder;
    }

    public void setSortinginDescendingOrder(boolean sortinginDescendingOrder) {
        isSortinginDescendingOrder = sortinginDescendingOrder;
    }

    boolean  isgoingFromGetGaariFrag ;

    public boolean isIsgoingFromGetGaariFrag() {
        return isgoingFromGetGaariFrag;
    }

    public void setIsgoingFromGetGaariFrag(boolean isgoingFromGetGaariFrag) {
        this.isgoingFromGetGaariFrag = isgoingFromGetGaariFrag;
    }

    /**
     * Unlike selectednewImagesList below, this list starts null, so callers must set it before
     * reading it.
     */
    ArrayList<String> selectedImageList;

    public ArrayList<String> getSelectedImageList() {
        return selectedImageList;
    }

    public void setSelectedImageList(ArrayList<String> selectedImages) {
        this.selectedImageList = selectedImages;
    }

    boolean gotoRentCarDetails;

    public boolean isGotoRentCarDetails() {
        return gotoRentCarDetails;
    }

    public void setGotoRentCarDetails(boolean gotoRentCarDetails) {
        this.gotoRentCarDetails = gotoRentCarDetails;
    }


    boolean  isgoingFromCategoryCars;

    public boolean isIsgoingFromCategoryCars() {
        return isgoingFromCategoryCars;
    }

    public void setIsgoingFromCategoryCars(boolean isgoingFromCategoryCars) {
        this.isgoingFromCategoryCars = isgoingFromCategoryCars;
    }
    /**
     * Holds a single File, separate from imageFileList, which holds many; setting one does not
     * touch the other.
     */
    File imageFile;
    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    ArrayList<File> imageFileList;

    public ArrayList<File> getImageFileList() {
        return imageFileList;
    }

    public void setImageFileList(ArrayList<File> imageFileList) {
        this.imageFileList = imageFileList;
    }


    /**
     * Both Uri lists start null and are replaced wholesale by their setters, never appended to
     * here.
     */
    ArrayList<Uri> fishBunImageList;
    public ArrayList<Uri> getFishBunImageList() {
        return fishBunImageList;
    }

    public void setFishBunImageList(ArrayList<Uri> imageList) {
        this.fishBunImageList = imageList;
    }


    ArrayList<Uri> galleryImageList;
    public ArrayList<Uri> getGalleryImageList() {
        return galleryImageList;
    }

    public void setGalleryImageList(ArrayList<Uri> galleryImageList) {
        this.galleryImageList = galleryImageList;
    }

    /**
     * The size is stored as a String, so a caller that needs a number has to parse it.
     */
    String myRentalCarListSize;

    public String getMyRentalCarListSize() {
        return myRentalCarListSize;
    }

    public void setMyRentalCarListSize(String myRentalCarListSize) {
        this.myRentalCarListSize = myRentalCarListSize;
    }

    boolean isSignUpWithNumber;
    public boolean isSignUpWithNumber() {
        return isSignUpWithNumber;
    }

    public void setSignUpWithNumber(boolean signUpWithNumber) {
        isSignUpWithNumber = signUpWithNumber;
    }

    /**
     * Starts false explicitly; it is a separate flag from gotoRentCarDetails above.
     */
    boolean backtoRentCarDetails=false;
    public boolean isBacktoRentCarDetails() {
        return backtoRentCarDetails;
    }

    public void setBacktoRentCarDetails(boolean backtoRentCarDetails) {
        this.backtoRentCarDetails = backtoRentCarDetails;
    }

    boolean fromEditCar;

    public boolean isFromEditCar() {
        return fromEditCar;
    }

    public void setFromEditCar(boolean fromEditCar) {
        this.fromEditCar = fromEditCar;
    }

    boolean onActivityResultFromEditCar;

    public boolean isOnActivityResultFromEditCar() {
        return onActivityResultFromEditCar;
    }

    public void setOnActivityResultFromEditCar(boolean onActivityResultFromEditCar) {
        this.onActivityResultFromEditCar = onActivityResultFromEditCar;
    }

    /**
     * Starts as an empty list, so getSelectednewImagesList returns a list that can be added to
     * right away, unless the setter was handed null.
     */
    ArrayList<String> selectednewImagesList=new ArrayList<String>();
    public ArrayList<String> getSelectednewImagesList() {
        return selectednewImagesList;
    }

    /**
     * Replaces the stored reference with the caller's own list; later reads return that exact
     * list.
     */
    public void setSelectednewImagesList(ArrayList<String> selectednewImagesList) {
        this.selectednewImagesList = selectednewImagesList;
    }
    boolean  onClickEditCar;

    public boolean isOnClickEditCar() {
        return onClickEditCar;
    }

    public void setOnClickEditCar(boolean onClickEditCar) {
        this.onClickEditCar = onClickEditCar;
    }

    /**
     * Starts empty like selectednewImagesList, so a caller can add edited image Uris without
     * calling the setter first.
     */
    ArrayList<Uri> updatedEditImagesList=new ArrayList<Uri>();

    public ArrayList<Uri> getUpdatedEditImagesList() {
        return updatedEditImagesList;
    }

    public void setUpdatedEditImagesList(ArrayList<Uri> updatedEditImagesList) {
        this.updatedEditImagesList = updatedEditImagesList;
    }

    /**
     * Also starts as an empty list, so reads before any setter get a list of size 0, not null.
     */
    ArrayList<Uri> compressImages=new ArrayList<>();

    public ArrayList<Uri> getCompressImages() {
        return compressImages;
    }

    public void setCompressImages(ArrayList<Uri> compressImages) {
        this.compressImages = compressImages;
    }
    boolean isadapterCallingFromCategoryCars;

    public boolean isIsadapterCallingFromCategoryCars() {
        return isadapterCallingFromCategoryCars;
    }

    public void setIsadapterCallingFromCategoryCars(boolean isadapterCallingFromCategoryCars) {
        this.isadapterCallingFromCategoryCars = isadapterCallingFromCategoryCars;
    }
    /**
     * Starts empty; the getter returns the live list, so adding ImagesDetails through it changes
     * what every later caller sees.
     */
    ArrayList<ImagesDetails> imagesDetailsList=new ArrayList<ImagesDetails>();

    public ArrayList<ImagesDetails> getImagesDetailsList() {
        return imagesDetailsList;
    }

    public void setImagesDetailsList(ArrayList<ImagesDetails> imagesDetailsList) {
        this.imagesDetailsList = imagesDetailsList;
    }
    boolean isSignInWithNumber;

    public boolean isSignInWithNumber() {
        return isSignInWithNumber;
    }

    public void setSignInWithNumber(boolean signInWithNumber) {
        isSignInWithNumber = signInWithNumber;
    }

    /**
     * Holds a Fragment reference inside the shared instance, so that fragment stays reachable
     * until the setter replaces it or is passed null.
     */
    Fragment onBackPressedFragment;

    public Fragment getOnBackPressedFragment() {
        return onBackPressedFragment;
    }

    public void setOnBackPressedFragment(Fragment onBackPressedFragment) {
        this.onBackPressedFragment = onBackPressedFragment;
    }

    boolean isSignUpWithEmail;

    public boolean isSignUpWithEmail() {
        return isSignUpWithEmail;
    }

    public void setSignUpWithEmail(boolean signUpWithEmail) {
        isSignUpWithEmail = signUpWithEmail;
    }
    /**
     * Starts empty and is kept apart from updatedEditImagesList and compressImages; each list is
     * read and replaced only through its own accessors.
     */
    ArrayList<Uri> newUriImages= new ArrayList<Uri>();

    public ArrayList<Uri> getNewUriImages() {
        return newUriImages;
    }

    public void setNewUriImages(ArrayList<Uri> newUriImages) {
        this.newUriImages = newUriImages;
    }

    /**
     * Kept like onBackPressedFragment; the instance returns whatever Fragment was set last, or
     * null if none was set.
     */
    Fragment mainActivityFragment;

    public Fragment getMainActivityFragment() {
        return mainActivityFragment;
    }

    public void setMainActivityFragment(Fragment mainActivityFragment) {
        this.mainActivityFragment = mainActivityFragment;
    }
    /**
     * Returns the list declared near the top of the class; it is null until
     * setAdvancedSearchCarList is called.
     */
    public ArrayList<CarData> getAdvancedSearchCarList() {
        return advancedSearchCarList;
    }

    public void setAdvancedSearchCarList(ArrayList<CarData> advancedSearchCarList) {
        this.advancedSearchCarList = advancedSearchCarList;
    }

    /**
     * carMake, carRent and carModel are separate strings, each null until its own setter runs.
     */
    public String getCarMake() {
        return carMake;
    }

    public void setCarMake(String carMake) {
        this.carMake = carMake;
    }

    public String getCarRent() {
        return carRent;
    }

    public void setCarRent(String carRent) {
        this.carRent = carRent;
    }
    public ArrayList<CarData> getSimpleSearhCarList() {
        return simpleSearhCarList;
    }

    public void setSimpleSearhCarList(ArrayList<CarData> simpleSearhCarList) {
        this.simpleSearhCarList = simpleSearhCarList;
    }

    /**
     * Returns false until setRandomFunction is called, because of the explicit initializer at the
     * top.
     */
    public boolean isRandomFunction() {
        return randomFunction;
    }

    public void setRandomFunction(boolean randomFunction) {
        this.randomFunction = randomFunction;
    }


    /**
     * Returns the CompanyProfileDetail by reference, or null if none has been set.
     */
    public CompanyProfileDetail getCompanyData() {
        return companyData;
    }

    public void setCompanyData(CompanyProfileDetail companyData) {
        this.companyData = companyData;
    }

    public boolean isAllFeaturedCars() {
        return isAllFeaturedCars;
    }

    public void setAllFeaturedCars(boolean allFeaturedCars) {
        isAllFeaturedCars = allFeaturedCars;
    }

    public boolean isFromNotificationClick() {
        return fromNotificationClick;
    }

    public void setFromNotificationClick(boolean fromNotificationClick) {
        this.fromNotificationClick = fromNotificationClick;
    }
    /**
     * Holds one booking object; each call to setCarBooking overwrites the previous one.
     */
    BookwithUsModelClass carBooking;

    public BookwithUsModelClass getCarBooking() {
        return carBooking;
    }

    public void setCarBooking(BookwithUsModelClass carBooking) {
        this.carBooking = carBooking;
    }
    /**
     * Null until setCityLocation is called; no check is made on the stored text.
     */
    String cityLocation;

    public String getCityLocation() {
        return cityLocation;
    }

    public void setCityLocation(String cityLocation) {
        this.cityLocation = cityLocation;
    }

}
