/*
 * Lets the user pick a province, then a city, then a district from a JSON asset, and returns the
 * chosen codes and names to the caller. The whole asset is read once into areaJson. Each list is
 * then re-parsed from that text on demand. One adapter shows whichever list matches the current
 * level. A click goes one level deeper and appends the chosen code and name. Back goes one level
 * up and trims them. The third click packs both strings into the result and finishes.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.DistrictInfo;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.DistrictAdapter;
import com.renretec.yeswant.views.adapters.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 地点选取界面
 */
public class DistrictActivity extends BaseActivity implements
        View.OnClickListener, DistrictAdapter.OnItemClickListener {

    @InjectView(R.id.id_district_back)
    ImageView mBackImg;

    @InjectView(R.id.id_district_recy)
    RecyclerView mRecycleView;

    private DistrictAdapter adapter;

    // 原始数据
    private String areaJson;
    /**
     * Depth of the list on screen: 0 provinces, 1 cities, 2 districts. onDistrictClick raises it
     * before branching and onBackPressed lowers it.
     */
    private int level;
    // 省级
    private List<DistrictInfo> provinces = new ArrayList<DistrictInfo>();
    // 地级
    private List<DistrictInfo> cities = new ArrayList<DistrictInfo>();
    // 县级
    private List<DistrictInfo> districts = new ArrayList<DistrictInfo>();
    // 城市名
    private String selectedName = "";
    // 城市代号
    private String selectedCode = "";

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_district_layout);
        ButterKnife.inject(this);
        MobclickAgent.onEvent(this, "select_district_address");
        initViews();
    }

    private void initViews() {
        mBackImg.setOnClickListener(this);
        // The adapter starts on the provinces list, which stays empty until loadProvinces fills it
        // later in initViews.
        adapter = new DistrictAdapter(this, provinces);
        adapter.setItemClickListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(llm);
        // The divider is 1dp thick, converted to pixels for this device's density.
        int v = DensityUtils.dip2px(this, 1.0F);
        mRecycleView.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL,
                v, getResources().getColor(
                R.color.recycle_item_divider_color)));
        mRecycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadProvinces();
    }

    private void loadProvinces() {
        // areaJson must be set before any parse call, because both parse methods read this field
        // rather than taking the text as an argument.
        areaJson = readAreaJson();
        provinces.addAll(parseDistricts("area0"));
        adapter.updateDistricts(provinces);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.id_district_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Copies the asset into memory in 1024-byte chunks. It returns null if opening or reading
     * fails, since the exceptions are only printed.
     */
    private String readAreaJson() {
        InputStream localInputStream = null;
        Object localObject1 = null;
        String str1;
        try {
            localInputStream = getAssets().open("area.json");
            if (localInputStream != null) {
                byte[] localObject = new byte[1024];
                ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int i = localInputStream.read(localObject);
                    if (i == -1) {
                        break;
                    }
                    localByteArrayOutputStream.write(localObject, 0, i);
                }
                localInputStream.close();
                localByteArrayOutputStream.close();
                // new String(byte[]) decodes with the platform default charset.
                str1 = new String(localByteArrayOutputStream.toByteArray());
                localObject1 = str1;
            }
        } catch (FileNotFoundException localFileNotFoundException) {
            localFileNotFoundException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        } finally {
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException localIOException2) {
                    localIOException2.printStackTrace();
                }
            }
        }

        return (String) localObject1;
    }

    // level == 0 时的解析方法
    private List<DistrictInfo> parseDistricts(String paramString) {
        List<DistrictInfo> provinces = new ArrayList<DistrictInfo>();
        JsonParser parser = new JsonParser();
        // The member named by paramString must be a JSON object mapping codes to name strings.
        // Each entry becomes one DistrictInfo, in entry-set order.
        JsonObject jsonObject = parser.parse(areaJson).getAsJsonObject()
                .getAsJsonObject(paramString);
        Set<Map.Entry<String, JsonElement>> sets = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> e : sets) {
            DistrictInfo s = new DistrictInfo();
            s.setPlaceName(e.getValue().getAsString());
            s.setPlaceCode(e.getKey());
            provinces.add(s);
        }
        return provinces;
    }

    // 解析地级、县级各级别的 json
    private List<DistrictInfo> parseChildDistricts(String paramString1,
                                                   String paramString2) {
        List<DistrictInfo> provinces = new ArrayList<DistrictInfo>();
        JsonParser parser = new JsonParser();
        // Here paramString1 must name an object keyed by parent code. Each value is an array of
        // two-element arrays holding a name and then a code.
        JsonObject map = parser.parse(areaJson).getAsJsonObject()
                .getAsJsonObject(paramString1);
        Set<Map.Entry<String, JsonElement>> sets = map.entrySet();
        for (Map.Entry<String, JsonElement> e : sets) {
            // Only the entry whose key equals the parent code is used. If no key matches, the
            // returned list is empty.
            if (!e.getKey().equals(paramString2)) {
                continue;
            }
            JsonArray districts = e.getValue()
                    .getAsJsonArray();
            for (int i = 0; i < districts.size(); i++) {
                DistrictInfo s = new DistrictInfo();

                s.setPlaceName(districts.get(i).getAsJsonArray().get(0).getAsString());
                JsonArray array = districts.get(i).getAsJsonArray();
                JsonElement ele = array.get(1);
                s.setPlaceCode(ele.getAsString());
                provinces.add(s);
            }
            // JSON object keys are unique, so the search can stop after the first match.
            break;
        }
        return provinces;
    }

    /**
     * item 点击展开下一级子item
     */
    @Override
    public void onDistrictClick(int paramInt) {
        // Incrementing first means the first click, from level 0, runs the level == 1 branch and
        // indexes into provinces. The second click indexes cities, and the third indexes
        // districts.
        level += 1;
        if (level == 1) {
            String provinceCode = provinces.get(paramInt).getPlaceCode();
            String provinceName = provinces.get(paramInt).getPlaceName();
            cities = parseChildDistricts("area1", provinceCode);
            adapter.updateDistricts(cities);
            // selectedCode starts empty, so the first click stores the code alone. With province
            // code A, city B and district C the final value is "A-B-C", and selectedName is built
            // the same way.
            selectedCode += provinceCode;
            selectedName += provinceName;
        } else if (level == 2) {
            String cityCode = cities.get(paramInt).getPlaceCode();
            String cityName = cities.get(paramInt).getPlaceName();
            districts = parseChildDistricts("area2", cityCode);
            adapter.updateDistricts(districts);
            selectedCode += ("-" + cityCode);
            selectedName += ("-" + cityName);
        } else if (level == 3) {
            String districtCode = districts.get(paramInt).getPlaceCode();
            String districtName = districts.get(paramInt).getPlaceName();
            selectedCode += ("-" + districtCode);
            selectedName += ("-" + districtName);
            Intent localIntent = new Intent();
            Bundle localBundle = new Bundle();
            localBundle.putString("district_code_key", selectedCode);
            localBundle.putString("district_name_key", selectedName);
            localIntent.putExtras(localBundle);
            // Result code 1 carries both joined strings under district_code_key and
            // district_name_key.
            setResult(1, localIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Going back from provinces drops level to -1, which falls through to finish().
        level -= 1;
        if (level == 0) {
            // Back at provinces, nothing is selected, so both strings are reset to empty.
            adapter.updateDistricts(provinces);
            selectedCode = "";
            selectedName = "";
        } else if (level == 1) {
            adapter.updateDistricts(cities);
            // Here the strings hold two parts, such as "A-B". Cutting at the first "-" leaves "A",
            // dropping the city just left.
            int c = selectedCode.indexOf("-");
            int w = selectedName.indexOf("-");
            selectedCode = selectedCode.substring(0,
                    c);
            selectedName = selectedName.substring(0,
                    w);
        } else {
            finish();
        }
    }

    /**
     * Finishes this screen when an ActivityFinishEvent with action FINISH is delivered.
     */
    public void onEventMainThread(ActivityFinishEvent paramActivityFinishEvent) {
        if (paramActivityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties and then drops the three lists when the activity is destroyed.
        provinces.clear();
        cities.clear();
        districts.clear();
        provinces = null;
        cities = null;
        districts = null;
    }

}
