/*
 * Keeps two separate SQLite stores for the travel screens. The first is a reference database
 * bundled as a raw resource. It is copied into the app's data directory and queried for flight
 * cities, airlines, hotel and taxi cities, air-delivery regions, aircraft types and train
 * stations. The second is a user-data database run by the inner SQLiteHelper, which holds search
 * histories and a cached taxi city list. Reference queries each open the bundled file into the
 * shared `database` field, map rows into model objects and close it again. History methods take a
 * handle from the helper and close the helper when done. History inserts delete any matching row
 * before inserting, so the entry gets a new, higher id, and the readers sort by id descending to
 * list the most recent first.
 */
package com.quarovio.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.quarovio.android.R;
import com.quarovio.android.business.account.MyListItem;
import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.hotel.model.HotelCityModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance wraps one Context and one SQLiteHelper, and it holds a live reference-database
 * handle only while one of its query methods is running.
 */
public class DBHelper {

    /**
     * The bundled reference database lives in this app's private data directory. If
     * getDataDirectory() returns "/data", DB_PATH becomes "/data/data/com.quarovio.android".
     */
    public static final String PACKAGE_NAME = "com.quarovio.android";       //数据库所在包
    /**
     * File name under the app's dataDir that openDatabase() copies the raw resource into. It
     * differs from the inner helper's "userData" file, so the two stores never share a file.
     */
    public static final String DB_NAME = "miutrip.db";          //保存的数据库文件名
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;  //在手机里存放数据库的位置
    /**
     * Set by openDatabase() and released by closeDatabase(). It is meaningful only within a single
     * reference query, and it holds null when the copy step fails.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Created once per DBHelper. The helper opens its database file lazily on the first
     * getReadableDatabase or getWritableDatabase call and again after each close().
     */
    private SQLiteHelper mSQLiteHelper;
    public static final int DB_VERSION = 9;     //假如本地resource文件夹的raw中有数据库文件代码升级后也使用了新的数据库文件，则手机里的原有数据库文件应该被替换

    public DBHelper(Context context) {
        this.context = context;
        mSQLiteHelper = new SQLiteHelper(context);
    }

    /**
     * Builds the path from the application's own dataDir and stores the opened handle in
     * `database` for the calling query method to use and then close.
     */
    private void openDatabase() {
        this.database = this.openDatabase(context.getApplicationInfo().dataDir + "/" + DB_NAME);
    }

    /**
     * A missing file is created empty by openOrCreateDatabase and reports version 0, so a first
     * run always differs from DB_VERSION and triggers the copy. Example: fresh install gives 0 ≠
     * 9, so the raw file is copied, reopened and stamped 9. Every later open sees 9 and skips the
     * copy.
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            int vsersion = db.getVersion();
            if (vsersion != DB_VERSION) {
                // The handle is closed before the file is overwritten, so the copy does not write
                // underneath an open connection.
                db.close();
                InputStream is = context.getResources().openRawResource(R.raw.miutrip);
                FileOutputStream fos = new FileOutputStream(dbfile);
                int BUFFER_SIZE = 400000;
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at end of stream, so the loop stops once count is no longer
                // positive, and each pass writes only the bytes actually read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();

                // Reopens over the copied bytes and stamps DB_VERSION. Later opens then match and
                // skip copying, whatever version the resource file itself carried.
                db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
                db.setVersion(DB_VERSION);
            }
            return db;
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }
        return null;
    }

    //获取所有航班城市
    public ArrayList<FlightCityModel> getFlightCities() {
        this.openDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursor = this.database.rawQuery("SELECT * FROM FlightCities order by cityEnName", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FlightCityModel item = new FlightCityModel();
            item.name = cursor.getString(cursor.getColumnIndex("cityName"));
            item.enName = cursor.getString(cursor.getColumnIndex("cityEnName"));
            item.code = cursor.getString(cursor.getColumnIndex("cityCode"));
            item.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) != 0;
            arrayList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();

        return arrayList;
    }

    /**
     * Appends one fixed row to the bundled FlightCities table. Because that file is recopied
     * whenever its stored version differs from DB_VERSION, such a row lasts only until the next
     * recopy.
     */
    public void insertFlightCities() {
        this.openDatabase();
        String cityEnName = "GUIZHOU";
        String cityName = "贵州111";
        String cityCode = "123";
        String isHot = "0";
        String sql = "insert into FlightCities(cityEnName,cityName,cityCode,isHot)" +
                "values('" + cityEnName +
                "','" + cityName +
                "','" + cityCode +
                "','" + isHot + "')";
        this.database.execSQL(sql);
        this.closeDatabase();
    }

    //获取航空公司信息
    public ArrayList<FlightCityModel> getFlightDynamicAirLine() {
        this.openDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursor = this.database.rawQuery("SELECT * FROM FlightDynamicAirLine order by firstChar", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FlightCityModel item = new FlightCityModel();
            item.name = cursor.getString(cursor.getColumnIndex("airLineShortName"));
            item.enName = cursor.getString(cursor.getColumnIndex("firstChar"));
            item.code = cursor.getString(cursor.getColumnIndex("cityCode"));
            item.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) != 0;
            arrayList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();

        return arrayList;
    }

    //获取酒店城市信息
    public ArrayList<HotelCityModel> getHotelCites() {
        this.openDatabase();
        String sql = "select * from HotelCities order by spelling";
        Cursor cursor = this.database.rawQuery(sql, null);
        ArrayList arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HotelCityModel model = new HotelCityModel();
            model.id = cursor.getInt(cursor.getColumnIndex("id"));
            model.name = cursor.getString(cursor.getColumnIndex("cityName"));
            model.spelling = cursor.getString(cursor.getColumnIndex("spelling"));
            model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
            model.firstLetter = cursor.getString(cursor.getColumnIndex("prefix"));
            arrayList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    //获取的士城市信息
    public ArrayList<TaxiCityModel> getTaxiCityData() {
        this.openDatabase();
        String sql = "select * from TaxiCityTable";
        Cursor cursor = this.database.rawQuery(sql, null);
        ArrayList arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TaxiCityModel model = new TaxiCityModel();
            model.cityId = cursor.getInt(cursor.getColumnIndex("cityId"));
            model.name = cursor.getString(cursor.getColumnIndex("name"));
            model.enName = cursor.getString(cursor.getColumnIndex("enName"));
            arrayList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    //通过城市名前缀获得酒店城市列表
    public ArrayList<HotelCityModel> getHotelCityCodeByName(String cityName) {
        this.openDatabase();
        String sql = "select * from HotelCities where cityName like ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{cityName + "%"});
        ArrayList arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HotelCityModel model = new HotelCityModel();
            model.id = cursor.getInt(cursor.getColumnIndex("id"));
            model.name = cursor.getString(cursor.getColumnIndex("cityName"));
            model.spelling = cursor.getString(cursor.getColumnIndex("spelling"));
            model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
            model.firstLetter = cursor.getString(cursor.getColumnIndex("prefix"));
            arrayList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    //获取省份信息（用于空运快递）
    public List<MyListItem> getProvinces() {
        this.openDatabase();
        String sql = "select * from AirDeliveryProvinces";
        Cursor cursor = this.database.rawQuery(sql, null);
        List arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MyListItem model = new MyListItem();
            model.name = cursor.getString(cursor.getColumnIndex("provinceName"));
            model.code = cursor.getString(cursor.getColumnIndex("provinceId"));
            arrayList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    /**
     * Second step of a province, city, canton chain: a province code from getProvinces selects its
     * cities. String.valueOf leaves a String unchanged but turns null into the text "null".
     */
    public List<MyListItem> getDeliveryCities(String provinceId) {
        this.openDatabase();
        String sql = "select * from AirDeliveryCities where cityProvinceId = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(provinceId)});
        List arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MyListItem model = new MyListItem();
            model.name = cursor.getString(cursor.getColumnIndex("cityName"));
            model.code = cursor.getString(cursor.getColumnIndex("cityId"));
            arrayList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    /**
     * Third step of the chain: a city code from getDeliveryCities selects that city's cantons.
     */
    public List<MyListItem> getDeliveryCantons(String deliveryCityId) {
        this.openDatabase();
        String sql = "select * from AirDeliveryCantons where cantonCityId = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(deliveryCityId)});
        List arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MyListItem model = new MyListItem();
            model.name = cursor.getString(cursor.getColumnIndex("cantonName"));
            model.code = cursor.getString(cursor.getColumnIndex("cantonId"));
            arrayList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    //获取机型类型信息
    public String getAirCraftType(String objId) {
        this.openDatabase();
        String sql = "select * from AirCraftType where ID = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(objId)});
        String scale = "", name = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            scale = cursor.getString(cursor.getColumnIndex("Scale"));
            name = cursor.getString(cursor.getColumnIndex("Name"));
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return scale + "," + name;//返回机型规模和名称
    }

    //空运快递根据城市ID推出城市名称
    public String getDeliveryCityByCode(String objId) {
        this.openDatabase();
        String sql = "select * from AirDeliveryCities where cityId = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(objId)});
        String cityName = "";
        String provinceId = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cityName = cursor.getString(cursor.getColumnIndex("cityName"));
            provinceId = cursor.getString(cursor.getColumnIndex("cityProvinceId"));
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        String provinceName = getDeliveryProvinceByCode(provinceId);
        return provinceName + cityName;
    }

    //空运快递根据区域ID推出区域名称
    public String getDeliveryCantonsByCode(String objId) {
        this.openDatabase();
        String sql = "select * from AirDeliveryCantons where cantonId = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(objId)});
        String cantonName = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cantonName = cursor.getString(cursor.getColumnIndex("cantonName"));
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();

        return cantonName;
    }

    //空运快递根据省份ID推出省份名称
    public String getDeliveryProvinceByCode(String objId) {
        this.openDatabase();
        String sql = "select * from AirDeliveryProvinces where provinceId = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(objId)});
        String provinceName = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            provinceName = cursor.getString(cursor.getColumnIndex("provinceName"));
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return provinceName;
    }

    /**
     * 获取所有火车站信息
     */
    public List<TrainCityModel> getAllTrainStations() {
        this.openDatabase();
        String sql = "select * from TrainSites";
        Cursor cursor = this.database.rawQuery(sql, null);
        List<TrainCityModel> arrayList = new ArrayList<TrainCityModel>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TrainCityModel model = new TrainCityModel();
            model.shortName = cursor.getString(cursor.getColumnIndex("shortName"));
            model.siteName = cursor.getString(cursor.getColumnIndex("siteName"));
            model.siteSpell = cursor.getString(cursor.getColumnIndex("siteSpell"));
            model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
            model.firstChar = cursor.getString(cursor.getColumnIndex("firstChar"));
            arrayList.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    /**
     * 获取的士出发或目的地历史信息
     */
    public ArrayList<PoiItem> getTaxiSiteHistory(boolean isFrom) {
        String sql;
        SQLiteDatabase database1 = mSQLiteHelper.getReadableDatabase();
        if (isFrom)
            sql = "select * from " + SQLiteHelper.Taxi_SITE_HISTORY + " where fromOrTo = 1 order by id desc LIMIT 10";
        else
            sql = "select * from " + SQLiteHelper.Taxi_SITE_HISTORY + " where fromOrTo = 0 order by id desc LIMIT 10";
        Cursor cursor = database1.rawQuery(sql, null);

        ArrayList<PoiItem> arrayList = new ArrayList<PoiItem>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // The columns are read into boxed Doubles and unboxed again when the LatLonPoint is
            // built.
            Double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            Double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            String cityName = cursor.getString(cursor.getColumnIndex("cityName"));

            // The place name serves as the POI's id, title and snippet alike.
            PoiItem taxiHotSite = new PoiItem(name, new LatLonPoint(latitude, longitude), name, name);//构造一个POI对象
            taxiHotSite.setAdCode("cityName");
            taxiHotSite.setCityName(cityName);

            arrayList.add(taxiHotSite);
            cursor.moveToNext();
        }
        cursor.close();
        mSQLiteHelper.close();
        return arrayList;
    }

    /**
     * 插入的士出发目的信息
     */
    public void insertTaxiSiteHistory(String name, double latitude, double longitude, String cityName, boolean isFrom) {
        if (name != null) {
            //去除重复信息再插入。
            if (isFrom) {
                insertTaxiSiteHistory(name, latitude, longitude, cityName, 1);
            } else {
                insertTaxiSiteHistory(name, latitude, longitude, cityName, 0);
            }
        }
    }

    /**
     * Delete-then-insert gives a reselected place a fresh autoincrement id, so it rises to the top
     * of the history. Example: A has id 1 and B has id 2; choosing A again deletes id 1 and
     * inserts A as 3, so the list reads A, B. Rows are never trimmed here; only the reader caps
     * the list at 10.
     */
    private void insertTaxiSiteHistory(String name, double latitude, double longitude, String cityName, int fromOrTo) {
        if (name != null) {
            String sql = "";
            SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();

            // fromOrTo is an int placed straight into the SQL text, while the name is bound as a
            // parameter.
            sql = "select * from " + SQLiteHelper.Taxi_SITE_HISTORY + " where fromOrTo = " + fromOrTo + " and name=?";
            Cursor cursor = db.rawQuery(sql, new String[]{name});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                sql = "DELETE FROM " + SQLiteHelper.Taxi_SITE_HISTORY + " where fromOrTo =" + fromOrTo + " and name=?";
                db.execSQL(sql, new Object[]{name});
            }
            cursor.close();

            sql = "insert into " + SQLiteHelper.Taxi_SITE_HISTORY + "(name,latitude,longitude,cityName,fromOrTo)" +
                    "values(?,?,?,?,?)";
            // Values are passed as strings. SQLite's column affinity stores numeric text in the
            // double and integer columns as numbers, and a null cityName is stored as the text
            // "null".
            db.execSQL(sql, new Object[]{name, String.valueOf(latitude), String.valueOf(longitude),
                    String.valueOf(cityName), String.valueOf(fromOrTo)});
            mSQLiteHelper.close();
        }
    }

    /**
     * 获取航班号历史信息
     */
    public ArrayList<FlightDynamicModel> getFlightNumHistory() {
        SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();
        String sql = "select * from " + SQLiteHelper.FLIGHT_NUMBER_HISTORY + " order by id desc LIMIT 10";
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FlightDynamicModel flightHistory = new FlightDynamicModel();
            flightHistory.flightNo = cursor.getString(cursor.getColumnIndex("flightNum"));
            flightHistory.flightDepAirport = cursor.getString(cursor.getColumnIndex("flightDepAirport"));
            flightHistory.flightHTerminal = cursor.getString(cursor.getColumnIndex("flightDepTerminal"));
            flightHistory.flightArrAirport = cursor.getString(cursor.getColumnIndex("flightArrAirport"));
            // The flightArrTerminal column maps to the field flightTerminal, while the departure
            // terminal goes to flightHTerminal, so the field names do not mirror the columns.
            flightHistory.flightTerminal = cursor.getString(cursor.getColumnIndex("flightArrTerminal"));

            arrayList.add(flightHistory);
            cursor.moveToNext();
        }
        cursor.close();
        mSQLiteHelper.close();
        return arrayList;
    }

    /**
     * 插入航班号历史信息
     */
    public void insertFlightNumHistory(FlightDynamicModel flightDynamicModel) {
        // Duplicates are matched on flight number alone. A repeated search replaces the old row
        // and gets the newest id. String.valueOf stores any null field as the text "null".
        if (flightDynamicModel != null) {
            SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
            String flightNo = String.valueOf(flightDynamicModel.flightNo);
            String sql = "select * from " + SQLiteHelper.FLIGHT_NUMBER_HISTORY + " where flightNum = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{flightNo});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                sql = "DELETE FROM " + SQLiteHelper.FLIGHT_NUMBER_HISTORY + " where flightNum = ?";
                db.execSQL(sql, new Object[]{flightNo});
            }
            cursor.close();

            sql = "insert into " + SQLiteHelper.FLIGHT_NUMBER_HISTORY + " (flightNum,flightDepAirport,flightDepTerminal,flightArrAirport,flightArrTerminal) values " +
                    "(?,?,?,?,?)";
            db.execSQL(sql, new Object[]{flightNo, String.valueOf(flightDynamicModel.flightDepAirport),
                    String.valueOf(flightDynamicModel.flightHTerminal), String.valueOf(flightDynamicModel.flightArrAirport),
                    String.valueOf(flightDynamicModel.flightTerminal)});
            mSQLiteHelper.close();

        }
    }

    /**
     * 插入滴滴城市列表
     */
    public void insertTaxiCityList(ArrayList<TaxiCityModel> taxiCityModelList) {
        // Replaces the cached list wholesale: every row is deleted, then each model is inserted.
        // Each statement runs on its own with no enclosing transaction. An empty list leaves the
        // table empty, and a null list leaves it untouched.
        if (taxiCityModelList != null) {
            SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();

            String sql2 = "DELETE FROM " + SQLiteHelper.TAXI_DIDI_CITY;
            db.execSQL(sql2);
            for (TaxiCityModel taxiCityModel : taxiCityModelList) {
                sql2 = "insert into " + SQLiteHelper.TAXI_DIDI_CITY + " (name,cityId,district,enNameDiDi) values " +
                        "(?,?,?,?)";
                db.execSQL(sql2, new Object[]{String.valueOf(taxiCityModel.name),
                        String.valueOf(taxiCityModel.cityId),
                        String.valueOf(taxiCityModel.district),
                        String.valueOf(taxiCityModel.enNameDiDi)});
            }
            mSQLiteHelper.close();

        }
    }

    /**
     * 获取滴滴城市列表
     */
    public ArrayList<TaxiCityModel> getTaxiCityDiDiList() {

        // Fills the same four fields that insertTaxiCityList writes. There is no ORDER BY, so no
        // row order is specified.
        SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();
        String sql = "select * from " + SQLiteHelper.TAXI_DIDI_CITY;
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList arrayList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TaxiCityModel tcDiDiThis = new TaxiCityModel();
            tcDiDiThis.name = cursor.getString(cursor.getColumnIndex("name"));
            tcDiDiThis.cityId = cursor.getInt(cursor.getColumnIndex("cityId"));
            tcDiDiThis.enNameDiDi = cursor.getString(cursor.getColumnIndex("enNameDiDi"));
            tcDiDiThis.district = cursor.getString(cursor.getColumnIndex("district"));
            arrayList.add(tcDiDiThis);
            cursor.moveToNext();
        }
        cursor.close();
        mSQLiteHelper.close();
        return arrayList;
    }

    /**
     * 插入停车场车牌号历史信息
     */
    public void insertParkCarNumHistory(String carNum) {
        // Only the exact empty string is skipped. A null plate passes this check and is stored as
        // "null" by String.valueOf. An existing equal plate is deleted first, so the latest entry
        // always has the highest id.
        if (!"".equals(carNum)) {
            SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
            String carNumArg = String.valueOf(carNum);
            String sql = "select * from " + SQLiteHelper.PARK_CAR_NUM_HISTORY + " where carNum = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{carNumArg});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                sql = "DELETE FROM " + SQLiteHelper.PARK_CAR_NUM_HISTORY + " where carNum = ?";
                db.execSQL(sql, new Object[]{carNumArg});
            }
            cursor.close();

            sql = "insert into " + SQLiteHelper.PARK_CAR_NUM_HISTORY + " (carNum) values (?)";
            db.execSQL(sql, new Object[]{carNumArg});
            mSQLiteHelper.close();

        }
    }

    /**
     * 获取停车场车牌号历史信息
     */
    public String getParkCarNumHistory() {
        // Returns only the most recent plate via "id desc LIMIT 1", or "" when the table has no
        // rows.
        String carNum = "";
        SQLiteDatabase database = mSQLiteHelper.getReadableDatabase();
        String sql = "select * from " + SQLiteHelper.PARK_CAR_NUM_HISTORY + " order by id desc LIMIT 1";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            carNum = cursor.getString(cursor.getColumnIndex("carNum"));
            cursor.moveToNext();
        }
        cursor.close();
        mSQLiteHelper.close();
        return carNum;
    }

    /**
     * Must follow openDatabase(). Before the first open, `database` is still null.
     */
    public void closeDatabase() {
        this.database.close();
    }

    /**
     * Manages the user-data file "userData". SQLiteOpenHelper calls onCreate when the file does
     * not exist and onUpgrade when its stored version is below DB_VERSION.
     */
    private class SQLiteHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "userData";       //数据库名称
        /**
         * Raising this value makes onUpgrade run on existing installs, and onUpgrade drops every
         * table below along with the history it holds.
         */
        private static final int DB_VERSION = 6;             //数据库version

        /**
         * Shared with the outer class, which concatenates these names into its SQL text.
         */
        public static final String FLIGHT_CITY_HISTORY = "FlightCityHistory";           //航班城市历史记录表
        public static final String HOTEL_CITY_HISTORY = "HotelCityHistory";             //酒店城市历史记录表
        public static final String TAXI_DIDI_CITY = "TaxiCityList";                     //滴滴城市列表
        public static final String TRAIN_CITY_HISTORY = "TrainCityHistory";             //火车城市历史记录表
        public static final String Taxi_SITE_HISTORY = "TaxiSITEHISTORY";               //出租车出发目的历史记录表
        public static final String FLIGHT_NUMBER_HISTORY = "FlightNumberHistory";       //航班号搜索历史记录表
        public static final String PARK_CAR_NUM_HISTORY = "ParkCarNumberHistory";       //停车场搜索车牌号历史记录表

        public SQLiteHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "Create table " + FLIGHT_CITY_HISTORY + "(id integer primary key autoincrement," +
                    "cityId integer,cityName text,enName text,isReturn integer);";
            db.execSQL(sql);

            sql = "Create table " + HOTEL_CITY_HISTORY + "(id integer primary key autoincrement," +
                    "cityId integer,cityName text,spelling text);";
            db.execSQL(sql);

            sql = "Create table " + TRAIN_CITY_HISTORY + "(id integer primary key autoincrement," +
                    "siteName text,siteSpell text,fromOrTo integer);";
            db.execSQL(sql);

            sql = "Create table " + Taxi_SITE_HISTORY + "(id integer primary key autoincrement,name text,longitude double,latitude double," +
                    "cityName text,fromOrTo integer);";
            db.execSQL(sql);

            sql = "Create table " + FLIGHT_NUMBER_HISTORY + "(id integer primary key autoincrement,flightNum text,flightDepAirport text," +
                    "flightDepTerminal text,flightArrAirport text,flightArrTerminal text);";
            db.execSQL(sql);

            sql = "Create table " + TAXI_DIDI_CITY + "(id integer primary key autoincrement,name text,cityId integer,district text,enNameDiDi text);";
            db.execSQL(sql);

            sql = "Create table " + PARK_CAR_NUM_HISTORY + "(id integer primary key autoincrement,carNum text);";
            db.execSQL(sql);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String sql = "DROP TABLE IF EXISTS " + FLIGHT_CITY_HISTORY;
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS " + HOTEL_CITY_HISTORY;
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS " + TRAIN_CITY_HISTORY;
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS " + Taxi_SITE_HISTORY;
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS " + FLIGHT_NUMBER_HISTORY;
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS " + TAXI_DIDI_CITY;
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS " + PARK_CAR_NUM_HISTORY;
            db.execSQL(sql);
            onCreate(db);
        }
    }

}
