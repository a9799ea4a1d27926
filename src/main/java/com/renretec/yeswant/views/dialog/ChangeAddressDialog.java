/*
 * Shows a three-level country, province and city picker built from district JSON taken from
 * ApplicationManager. onCreate calls loadAreaData to turn that JSON into Country objects holding
 * Province lists that in turn hold City lists, then fills each wheel from the first entry of the
 * level above. Changing listeners on the country and province wheels rebuild the adapters of the
 * wheels below, reset them to position 0, and hide them when the chosen entry has no children.
 * highlightSelectedItem, called from the changing and scroll-finished listeners, enlarges the text
 * of the chosen item. The confirm button hands the current country, province and city to the
 * registered OnAddressCListener, and every click except one on the inner layout dismisses the
 * dialog.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.City;
import com.renretec.yeswant.models.Country;
import com.renretec.yeswant.models.Province;
import com.renretec.yeswant.views.adapters.wheelview.AbstractWheelTextAdapter;
import com.renretec.yeswant.views.wheelview.OnWheelChangedListener;
import com.renretec.yeswant.views.wheelview.OnWheelScrollListener;
import com.renretec.yeswant.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address Area view
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener {
	// wheel views
	private WheelView countryWheel;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	/**
	 * Taps on addressChildLayout are ignored in onClick, so touching the panel itself does not
	 * close the dialog, while a tap on addressLayout does.
	 */
	private View addressLayout,addressChildLayout;
	private TextView sureButton, cancelButton;
	
	// adapters
	private CountryAdapter countryAdapter;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	
	// address json
	private JSONObject areaJson;

	// countries,provinces,cities
	private ArrayList<Country> countries = new ArrayList<Country>();
	/**
	 * loadAreaData fills this with every province of every country so cities can be matched by
	 * code; onCreate then replaces it with the first country's own list. The cities field is not
	 * filled by loadAreaData.
	 */
	private ArrayList<Province> provinces = new ArrayList<Province>();
	private ArrayList<City> cities = new ArrayList<City>();
	
	// current selection
	private Country selectedCountry;
	/**
	 * Each name is kept next to its object for highlighting; when a level has no entries the
	 * object becomes null and the name an empty string.
	 */
	private String selectedCountryName;
	private Province selectedProvince;
	private String selectedProvinceName;
	private City selectedCity;
	private String selectedCityName;

	private OnAddressCListener addressListener;
	
	/**
	 * Text sizes in sp for highlighted and ordinary wheel items, passed to every adapter and
	 * applied by highlightSelectedItem.
	 */
	private int selectedTextSize = 18;
	private int normalTextSize = 14;
	private Context context;

	public ChangeAddressDialog(Context context) {
		super(context, R.style.wheelDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_accountinfo_changeaddress);

		countryWheel = (WheelView) findViewById(R.id.wv_address_country);
		provinceWheel = (WheelView) findViewById(R.id.wv_address_province);
		cityWheel = (WheelView) findViewById(R.id.wv_address_city);
		addressLayout = (View) findViewById(R.id.ly_myinfo_changeaddress);
		addressChildLayout = (View) findViewById(R.id.ly_myinfo_changeaddress_child);
		sureButton = (TextView) findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);

		addressLayout.setOnClickListener(this);
		addressChildLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// loadAreaData reads areaJson and sets it to null when done, so it must be assigned before
		// that call.
		areaJson = ApplicationManager.getInstance().getDistrictCodeJson();
		
		loadAreaData();
		
		// country area
		selectedCountry = countries.get(0);
		selectedCountryName = selectedCountry.getCountryName();
		countryAdapter = new CountryAdapter(context,0,selectedTextSize,normalTextSize);
		countryAdapter.addCountries(countries);

		countryWheel.setVisibleItems(5);
		countryWheel.setViewAdapter(countryAdapter);
		countryWheel.setCurrentItem(0);

		// province area
		provinces = selectedCountry.getProvinces();
		// Wheel positions are later mapped back through selectedCountry.getProvinces() and
		// selectedProvince.getCities(), so each list is sorted before its adapter copies it,
		// keeping both orders equal.
		Collections.sort(provinces);
		selectedProvince = provinces.get(0);
		selectedProvinceName = selectedProvince.getProvinceName();
		provinceAdapter = new ProvinceAdapter(context, 0, selectedTextSize, normalTextSize);
		provinceAdapter.addProvinces(provinces);

		provinceWheel.setVisibleItems(5);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(0);

		// city area
		cities = selectedProvince.getCities();
		Collections.sort(cities);
		selectedCity = cities.get(0);
		selectedCityName = selectedCity.getCityName();
		cityAdapter = new CityAdapter(context, 0, selectedTextSize, normalTextSize);
		cityAdapter.addCities(cities);

		cityWheel.setVisibleItems(5);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(0);

		// When the country changes, the first province and its first city become selected and both
		// lower wheels get fresh adapters at position 0. A country without provinces clears those
		// selections and hides both lower wheels.
		countryWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedCountry = (Country) countryAdapter.getItemObject(wheel.getCurrentItem());
				ChangeAddressDialog.this.selectedCountryName = selectedCountry.getCountryName();
				ArrayList<Province> provinces = selectedCountry.getProvinces();
				if(provinces.size() > 0){
					Collections.sort(provinces);
					ChangeAddressDialog.this.selectedProvince = provinces.get(0);
					ChangeAddressDialog.this.selectedProvinceName = selectedProvince.getProvinceName();
					// Assumes the first province of a country that has provinces also has at least
					// one city.
					ArrayList<City> cities = selectedProvince.getCities();
					Collections.sort(cities);
					ChangeAddressDialog.this.selectedCity = cities.get(0);
					ChangeAddressDialog.this.selectedCityName = selectedCity.getCityName();
					
					ChangeAddressDialog.this.highlightSelectedItem(selectedCountryName, countryAdapter);
					
					// New adapters are created instead of refilling the old ones because
					// addProvinces and addCities append to their lists rather than replacing them.
					provinceAdapter = new ProvinceAdapter(context, 0, selectedTextSize, normalTextSize);
					provinceAdapter.addProvinces(provinces);
					provinceWheel.setVisibleItems(5);
					provinceWheel.setViewAdapter(provinceAdapter);
					provinceWheel.setCurrentItem(0);
					
					cityAdapter = new CityAdapter(context, 0, selectedTextSize, normalTextSize);
					cityAdapter.addCities(cities);
					cityWheel.setVisibleItems(5);
					cityWheel.setViewAdapter(cityAdapter);
					cityWheel.setCurrentItem(0);
					
					provinceWheel.setVisibility(View.VISIBLE);
					cityWheel.setVisibility(View.VISIBLE);
				}else{
					// With no provinces, onClick will pass a null province and a null city to the
					// listener.
					ChangeAddressDialog.this.selectedCityName = "";
					ChangeAddressDialog.this.selectedProvinceName = "";
					ChangeAddressDialog.this.selectedCity = null;
					ChangeAddressDialog.this.selectedProvince = null;
					provinceWheel.setVisibility(View.INVISIBLE);
					cityWheel.setVisibility(View.INVISIBLE);
				}
				
			}
		});

		// Once scrolling stops, highlights whichever country the wheel came to rest on.
		countryWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String countryName = (String) countryAdapter.getItemText(wheel.getCurrentItem());
				highlightSelectedItem(countryName,countryAdapter);
			}
		});

		provinceWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads the province by wheel position from selectedCountry's list, relying on it
				// having the same sorted order as provinceAdapter.
				selectedProvince = selectedCountry.getProvinces().get(wheel.getCurrentItem());
				ChangeAddressDialog.this.selectedProvinceName = selectedProvince.getProvinceName();
				ArrayList<City> cities = selectedProvince.getCities();
				if(cities.size() > 0){
					Collections.sort(cities);
					ChangeAddressDialog.this.selectedCity = cities.get(0);
					ChangeAddressDialog.this.selectedCityName = selectedCity.getCityName();
					ChangeAddressDialog.this.highlightSelectedItem(selectedProvinceName, provinceAdapter);
					
					cityAdapter = new CityAdapter(context, 0, selectedTextSize, normalTextSize);
					cityAdapter.addCities(cities);
					cityWheel.setVisibleItems(5);
					cityWheel.setViewAdapter(cityAdapter);
					cityWheel.setCurrentItem(0);
					
					cityWheel.setVisibility(View.VISIBLE);
				}else{
					// A province without cities leaves the city null, so the listener receives a
					// null city.
					ChangeAddressDialog.this.selectedCityName = "";
					ChangeAddressDialog.this.selectedCity = null;
					cityWheel.setVisibility(View.INVISIBLE);
				}
				
				
			}
		});

		provinceWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Unlike the country wheel, the province and city wheels are re-highlighted after
				// scrolling only for positions above 0.
				if(wheel.getCurrentItem() > 0){
					String provinceName = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
					highlightSelectedItem(provinceName,provinceAdapter);
				}
				
			}
		});

		cityWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Looks the city up by wheel position in selectedProvince's list, whose order
				// matches cityAdapter because both were sorted before filling.
				selectedCity = selectedProvince.getCities().get(wheel.getCurrentItem());
				selectedCityName = selectedCity.getCityName();
				highlightSelectedItem(selectedCityName, cityAdapter);
			}
		});

		cityWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				if(wheel.getCurrentItem() > 0){
					String cityName = (String) cityAdapter.getItemText(wheel.getCurrentItem());
					highlightSelectedItem(cityName, cityAdapter);
				}
				
			}
		});

	}
	
	/**
	 * Walks every item view the adapter currently holds, casting each to TextView, and compares
	 * its text with selectItem. The match gets selectedTextSize, or 12 if its name is longer than
	 * four characters; every other view gets normalTextSize. With the defaults, a matching
	 * five-character name is shown at 12, a matching three-character name at 18, and the rest at
	 * 14.
	 */
	public void highlightSelectedItem(String selectItem, AbstractWheelTextAdapter adapter){
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (selectItem.equals(currentText)) {
				if(selectItem.length() > 4){
					textvew.setTextSize(12);
				}else{
					textvew.setTextSize(selectedTextSize);
				}
			} else {
				textvew.setTextSize(normalTextSize);
			}
		}
	}

	/**
	 * Receives the picker's result; province and city are null when the chosen country or province
	 * had none.
	 */
	public interface OnAddressCListener {

		public void onAddressSelected(Country country,Province province, City city);

	}

	public void setOnAddressCListener(OnAddressCListener addressChangelisenr) {
		this.addressListener = addressChangelisenr;
	}

	/**
	 * The confirm button reports the selection first. Every path except the inner-layout one then
	 * reaches the final dismiss, and a tap on the outer layout calls dismiss in the else branch
	 * and again after it.
	 */
	@Override
	public void onClick(View view) {

		if (view == sureButton) {
			if (addressListener != null) {
				addressListener.onAddressSelected(selectedCountry,selectedProvince,selectedCity);
			}
		} else if (view == cancelButton) {
			// nothing
		} else if (view == addressChildLayout) {
			return;
		} else {
			dismiss();
		}

		dismiss();
	}

	/**
	 * Country adapter
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		ArrayList<Country> countryList = new ArrayList<Country>();

		/**
		 * All three adapters use the same item layout and text view id, and forward birthYear and
		 * both sizes to AbstractWheelTextAdapter.
		 */
		protected CountryAdapter(Context context,int birthYear,int selectedTextSize,int normalTextSize) {
			super(context, R.layout.item_birth_year, 0,birthYear,selectedTextSize,normalTextSize);
			setItemTextResource(R.id.tempValue);
		}
		
		private void addCountries(ArrayList<Country> countries){
			countryList.addAll(countries);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countryList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countryList.get(index).getCountryName();
		}

		@Override
		protected Object getItemObject(int index) {
			return countryList.get(index);
		}

	}
	
	/**
	 * province adapter
	 */
	private class ProvinceAdapter extends AbstractWheelTextAdapter {

		ArrayList<Province> provinceList = new ArrayList<Province>();

		protected ProvinceAdapter(Context context,int birthYear,int selectedTextSize,int normalTextSize) {
			super(context, R.layout.item_birth_year, 0,birthYear,selectedTextSize,normalTextSize);
			setItemTextResource(R.id.tempValue);
		}
		
		/**
		 * Unlike addCountries and addCities, this also calls notifyDataChanged after appending.
		 * Every caller fills its adapter before handing it to a wheel.
		 */
		public void addProvinces(ArrayList<Province> provinces){
			provinceList.addAll(provinces);
			notifyDataChanged();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return provinceList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return provinceList.get(index).getProvinceName();
		}

		@Override
		protected Object getItemObject(int index) {
			return provinceList.get(index);
		}

	}
	
	/**
	 * city adapter
	 */
	private class CityAdapter extends AbstractWheelTextAdapter {

		ArrayList<City> cityList = new ArrayList<City>();

		protected CityAdapter(Context context, int birthYear,int selectedTextSize,int normalTextSize) {
			super(context, R.layout.item_birth_year, 0,birthYear,selectedTextSize,normalTextSize);
			setItemTextResource(R.id.tempValue);
		}

		public void addCities(ArrayList<City> Cities){
			cityList.addAll(Cities);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return cityList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return cityList.get(index).getCityName();
		}

		@Override
		protected Object getItemObject(int index) {
			return cityList.get(index);
		}

	}
	
	/**
	 * Builds the model from three objects in areaJson. area0 maps a country code to a name, area1
	 * maps a country code to an object of province code to name, and area2 maps a province code to
	 * an object of city code to name. Provinces are attached to countries and cities to provinces
	 * by comparing these codes. A JSONException stops parsing where it occurred, keeps whatever
	 * was added so far, and is only printed.
	 */
	private void loadAreaData(){
		
		try {
			JSONObject contryObject = areaJson.getJSONObject("area0");
			Iterator<String> keys = contryObject.keys();
			while (keys.hasNext()) {
				Country country = new Country();
				String key = (String) keys.next();
				country.setCountryCode(key);
				country.setCountryName(contryObject.getString(key));
				countries.add(country);
			}
			
			JSONObject provinceObject = areaJson.getJSONObject("area1");
			Iterator<String> provinceKeys = provinceObject.keys();
			while(provinceKeys.hasNext()){
				String contryKey = provinceKeys.next();
				for (Country countryItem : countries) {
					// Province groups whose country code does not appear in area0 are skipped.
					if(countryItem.getCountryCode().equals(contryKey)){
						JSONObject areaJSONObject = provinceObject.getJSONObject(contryKey);
						Iterator<String> areaKeys = areaJSONObject.keys();
						ArrayList<Province> countryProvinces = new ArrayList<Province>();
						while (areaKeys.hasNext()) {
							Province province = new Province();
							String key = (String) areaKeys.next();
							province.setProvinceCode(key);
							province.setProvinceName(areaJSONObject.getString(key));
							countryProvinces.add(province);
							// Also collected in the provinces field so the city step can search
							// the provinces of every country.
							provinces.add(province);
						}
						countryItem.setProvinces((countryProvinces));
					}
				}
			}
			
			JSONObject cityObject = areaJson.getJSONObject("area2");
			Iterator<String> cityKeys = cityObject.keys();
			while (cityKeys.hasNext()) {
				String provinceKey = cityKeys.next();
				JSONObject cityJsonObject = cityObject.getJSONObject(provinceKey);
				Iterator<String> cityJsonKeys = cityJsonObject.keys();
				while (cityJsonKeys.hasNext()) {
					City city = new City();
					String key = (String) cityJsonKeys.next();
					city.setCityCode(key);
					city.setCityName(cityJsonObject.getString(key));
					// A city is added to every province whose code equals provinceKey, and cities
					// under a code with no matching province are dropped. This relies on
					// getCities() returning a list that can be added to.
					for (Province province : provinces) {
						if(province.getProvinceCode().equals(provinceKey)){
							province.getCities().add(city);
						}
					}
				}
			}
			
			// Countries are sorted by Country's natural ordering only after linking; provinces and
			// cities are sorted later, in onCreate and the listeners.
			Collections.sort(countries);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Cleared after parsing, on failure as well, so the dialog no longer holds the JSON.
		areaJson = null;
	}
}
