/*
 * Holds the state behind a flight results screen: a scrollable 15-day date strip, the fetched
 * flight list, and the airline, cabin and departure-hour filters applied to it. Searches go out
 * through the injected FlightAPI. The returned list goes to processFlightData, which enriches each
 * flight, records the day's lowest price, starts a stop-info request and posts PROCESS_FLIGHT_DONE
 * on the Bus. The filtering and policy-price methods read mFlightListData and adapterFilterData,
 * which processFlightData fills, so they need it to have run first. The date-strip methods share
 * startDate, districtDate, scopeDate and the min/max dates, and expect initDateComponent and
 * processDateModelList to have run. The isBackTrip flag switches the methods between the outbound
 * leg and the return leg, whose cities are swapped.
 */
package com.quarovio.android.flight.viewModel;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.flight.AirLineModel;
import com.quarovio.android.business.flight.CanSellPriceTicketRequest;
import com.quarovio.android.business.flight.CanSellPriceTicketResponse;
import com.quarovio.android.business.flight.FlightClassModel;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.business.flight.FlightSearchRequest;
import com.quarovio.android.business.flight.GetAPIChangeRuleRequest;
import com.quarovio.android.business.flight.GetAPIChangeRuleResponse;
import com.quarovio.android.business.flight.GetStopInfoRequest;
import com.quarovio.android.business.flight.StopFlightInfo;
import com.quarovio.android.common.SelectPolicyActivity;
import com.quarovio.android.common.model.DateHorizontalModel;
import com.quarovio.android.enumtype.FlightSortEnum;
import com.quarovio.android.flight.activity.FlightListActivity;
import com.quarovio.android.flight.model.FlightDurationComparator;
import com.quarovio.android.flight.model.FlightFilterModel;
import com.quarovio.android.flight.model.FlightPriceAsceComparator;
import com.quarovio.android.flight.model.FlightPriceDsceComparator;
import com.quarovio.android.flight.model.FlightTimeComparator;
import com.quarovio.android.flight.model.FlightTimeDsceComparator;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.http.FlightAPI;
import com.quarovio.android.storage.FlightDataKeeper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class FlightListViewModel extends FlightBaseViewModel {
    /**
     * Null until injectViewModel runs, and every request method here goes through it.
     */
    @Inject
    FlightAPI flightAPI;
    public boolean isSearchLowestPrice = true;

    /**
     * Adult price of the cheapest flight from the last non-empty processFlightData, truncated to
     * int. It is also stored in lowestPriceMap under the departure date.
     */
    public int LowestPrice;

    /**
     * Only posted when processFlightData finishes with a non-empty list; an empty result returns
     * before this event.
     */
    public final static String PROCESS_FLIGHT_DONE = "processFlightDone";//机票数据处理完毕
    /**
     * Set by filterFlightData, and false only when the cabin filter type is 1 and no airline is
     * selected.
     */
    public boolean isFiltered = false; //是否已筛选

    /**
     * Selects the return leg: searches and labels swap the cities, strip methods use backDate, and
     * filterBackData may prune same-day flights.
     */
    public boolean isBackTrip;

    /**
     * Width of one date cell, one seventh of the screen width, so seven days fit on screen; scroll
     * offsets are multiples of it.
     */
    public int displayWidth;
    //可选的最大日期
    DateTime maxDateDay;
    //可选的最小日期
    public DateTime minDateDay;
    //选中的Date
    public DateTime districtDate;
    //日期列表的起始日期
    public DateTime startDate;
    //展示日期ScrollView参数
    long mTime = 3L;

    //显示日期
    public DateTime scopeDate;

    public CorpPolicyResponse corpPolicyResponse;

    /**
     * Distinct airlines found in the last non-empty processed list, in order of first appearance,
     * rebuilt on each such call.
     */
    public ArrayList<AirLineModel> filterAirLines;
    /**
     * Lowest price per departure-date string, created lazily by insertLowestPrice; a repeated date
     * overwrites its earlier price.
     */
    public HashMap<String,Integer> lowestPriceMap;
    /**
     * Must run before the strip methods. It sets the cell width and caps selectable dates 182 days
     * after today. It sets the lower bound to today for the outbound leg and to the departure date
     * for the return leg, so a return cannot be picked before departure.
     */
    public void initDateComponent(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth() / 7;

        maxDateDay =  DateUtils.getCurrentDate().plusDays(182);

        scopeDate=conditionsModel.departDate;

        if (isBackTrip) {
            //返程
            scopeDate = conditionsModel.backDate;

            //选中的日期
            districtDate = null;

            minDateDay = conditionsModel.departDate;

        }else{
            minDateDay=DateUtils.getCurrentDate();
        }

    }


    /**
     * Decides whether dateTime lies inside the 15-day strip that starts at startDate. If it is 0
     * to 14 days after startDate, it becomes the highlighted districtDate and the current
     * scopeDate is returned. Otherwise the highlight is cleared, scopeDate moves to dateTime, and
     * dateTime is returned. With startDate on the 1st, the 10th is inside and the 20th is outside.
     */
    public DateTime initDateModel(DateTime dateTime) {

        if (!isBackTrip) {
            // Whole days come from integer division of the millisecond gap, so a partial day
            // truncates toward zero.
            int xx = (int) ((DateUtils.disposeDate(dateTime) - DateUtils
                    .disposeDate(startDate)) / (1000 * 60 * 60 * 24));
            if (xx <= 14 && xx >= 0) {
                //在范围内
                //选中的日期
                districtDate = dateTime;
                //真实日期
                dateTime=scopeDate;
            } else {
                //选中的日期
                districtDate = null;
                //真实日期
                scopeDate=dateTime;
            }
        } else {

            // On a return trip, the visibility test also uses the passed date.
            int xx = (int) ((DateUtils.disposeDate(dateTime) - DateUtils
                    .disposeDate(startDate)) / (1000 * 60 * 60 * 24));

            if (xx <= 14 && xx >= 0) {
                //在范围内
                //选中日期
                districtDate = dateTime;
                //真实日期
                dateTime=scopeDate;
            } else {
                //选中的日期
                districtDate = null;
                //真实日期
                scopeDate=dateTime;
            }
        }


        return  dateTime;
    }



    /**
     * Offset that scrolls the chosen day toward the middle of the seven visible cells. With d days
     * from startDate, d up to 3 gives 0, 4 to 7 gives d - 3 cells, and anything above 7 is capped
     * at 4 cells. With d = 5 and 100 px cells the result is 200. With no highlight, departDate is
     * measured instead.
     */
    public int getScrollViewX() {
        int scollViewDateX = 0;

            if (districtDate != null) {
                //选择到的时间
                long mid_district_long = DateUtils.disposeDate(districtDate);
                //给用户展示的最初时间
                long mid_start = DateUtils.disposeDate(startDate);
                // 计算相差的天数
                int reslut_distance = (int) ((mid_district_long - mid_start) / (1000 * 60 * 60 * 24));
                if (reslut_distance > 3 && reslut_distance <= 7) {
                    scollViewDateX = displayWidth * (reslut_distance - 3);
                } else if (reslut_distance > 7) {
                    scollViewDateX = displayWidth * 4;
                }

            }else {
                //选择到的时间
                long mid_district_long = DateUtils.disposeDate(conditionsModel.departDate);
                //给用户展示的最初时间
                long mid_start = DateUtils.disposeDate(startDate);
                // 计算相差的天数
                int reslut_distance = (int) ((mid_district_long - mid_start) / (1000 * 60 * 60 * 24));

                if (reslut_distance > 3 && reslut_distance <= 7) {

                    scollViewDateX = displayWidth * (reslut_distance - 3);

                } else if (reslut_distance > 7) {
                    scollViewDateX = displayWidth * 4;
                }
            }



        return scollViewDateX;
    }

    /**
     * Places the strip so currentDate sits about a week in, never starting before minDateDay.
     * mTime is the number of days from minDateDay to currentDate. At 3 the strip starts 3 days
     * earlier; at 10 it starts 7 days earlier and mTime becomes 7. At 180 it starts 168 - 180 = 12
     * days earlier, so with minDateDay today the 15th cell is day 182, the maximum.
     */
    public void processDateModelList(DateTime currentDate) {

        mTime = (DateUtils.disposeDate(currentDate) - DateUtils
                .disposeDate(minDateDay)) / (1000 * 60 * 60 * 24);

        startDate = currentDate;

        // Zero or negative mTime leaves the strip starting at currentDate.
        if (mTime > 0) {

            startDate = currentDate.plusDays(-((int) mTime));

            if (mTime > 7 && mTime <= 175) {
                startDate = currentDate.plusDays(-7);
                mTime = 7;
            }

            if (mTime > 175) {
                startDate = currentDate.plusDays(168 - ((int) mTime));
            }
        }
    }
    /**
     * Like getScrollViewX but uncapped: the offset is displayWidth times (d - 3). Here d is
     * counted to districtDate, or to the current leg's backDate or departDate when nothing is
     * highlighted. A d below 3 gives a negative offset; d = 7 with 100 px cells gives 400.
     */
    public int getScrollViewByDataTime() {

        int where=0;

        if (isBackTrip) {

            if (districtDate != null) {

                where=(int) ((DateUtils.disposeDate(districtDate) - DateUtils
                        .disposeDate(startDate)) / (1000 * 60 * 60 * 24));
                where=displayWidth * (where - 3)  ;

            }else {

                where=(int) ((DateUtils.disposeDate(conditionsModel.backDate) - DateUtils
                        .disposeDate(startDate)) / (1000 * 60 * 60 * 24));

                where = displayWidth * (where - 3);
            }

        }else {
            if (districtDate != null) {

                where=(int) ((DateUtils.disposeDate(districtDate) - DateUtils
                        .disposeDate(startDate)) / (1000 * 60 * 60 * 24));
                where=displayWidth * (where - 3)  ;

            }else {
                where=(int) ((DateUtils.disposeDate(conditionsModel.departDate) - DateUtils
                        .disposeDate(startDate)) / (1000 * 60 * 60 * 24));

                where = displayWidth * (where - 3);
            }
        }

        return where;

    }



    /**
     * Builds 15 cells from startDate. A highlighted districtDate replaces the passed date when
     * marking the selected cell, and the match compares the string forms of the two DateTime
     * values. Cells after maxDateDay or before minDateDay are made unclickable.
     */
    public ArrayList<DateHorizontalModel> getDateHorizontalModel(DateTime dateTime) {
        ArrayList<DateHorizontalModel> list = new ArrayList<DateHorizontalModel>();
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = startDate.plusDays(i);

            if (districtDate != null) {
                //选中折返日期
                dateTime=districtDate;

            }


            String mDateTime=model.dateTime+"";
            String mDate=dateTime+"";


            if (mDateTime.equals(mDate)) {
                //表示选中的
                model.isChangeBackGround = true;
            }
            if (model.dateTime.gt(maxDateDay)) {
                //超出最大日期 不可点击
                model.isCanClick = false;
            }

            //如果小于最小日期 不可点击
            if (model.dateTime.lt(minDateDay)) {
                model.isCanClick=false;
            }


            list.add(model);
        }
        return list;
    }

    /**
     * Records the tapped day as highlighted and writes it to the current leg's date. On the
     * outbound leg, a pick later than the return date first moves backDate to the day after the
     * pick. With backDate on the 5th, a tap on the 8th sets backDate to the 9th.
     */
    public void onClickDateHorizontalModel(DateTime item_dateTime) {


        districtDate=item_dateTime;

        //设置返程时间在出发时间之后
        if (DateUtils.disposeDate(conditionsModel.backDate) < DateUtils.disposeDate(districtDate) && !isBackTrip) {
            conditionsModel.backDate = districtDate.plusDays(1);
        }

        if (isBackTrip) {
            conditionsModel.backDate=item_dateTime;
        }else {
            conditionsModel.departDate = item_dateTime;
        }


    }

    /**
     * Fills flightAPI from the DI component; request methods depend on it.
     */
    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
    }

    /**
     * Full processed list in takeoff-time order; findLowestPriceInPolicyTime and stop-info
     * matching read it.
     */
    private ArrayList<FlightListModel> mFlightListData;
    /**
     * Working list for the adapter and the input of filterByAirline and filterByPeriod. It holds
     * the same model objects as mFlightListData, so changes filters make to subClasses show in
     * both.
     */
    public ArrayList<FlightListModel> adapterFilterData=new ArrayList<FlightListModel>();

    /**
     * Current airline and cabin choices read by filterFlightData.
     */
    public FlightFilterModel filterModel=new FlightFilterModel();
    public void insertLowestPrice(String date,int price){
        if(lowestPriceMap==null){
            lowestPriceMap=new HashMap<>();
        }
        lowestPriceMap.put(date,price);

    }
    /**
     * Returns 0 when no price was recorded for the date.
     */
    public int getLowestPriceByDate(String date){
        int price=0;
        if(lowestPriceMap!=null&&lowestPriceMap.get(date)!=null){
            price=lowestPriceMap.get(date);
        }
        return price;
    }

    /**
     * Asks the server whether the chosen cabin can be sold at its price.
     */
    public Observable<CanSellPriceTicketResponse> canSellPriceTicket(FlightClassModel classModel){
        return flightAPI.canSellPriceTicket(getCancelSellPriceTicket(classModel));
    }

    private CanSellPriceTicketRequest getCancelSellPriceTicket(FlightClassModel classModel){
        CanSellPriceTicketRequest request=new CanSellPriceTicketRequest();
        request.miutripGuid=classModel.miutripguid;
        request.flight=classModel.flight;
        request.subClass=classModel.subClass;
        // The two port codes are joined with no separator.
        request.airport=classModel.dPortCode+classModel.aPortCode;
        request.departDate=classModel.takeOffDate;
        return request;
    }

    /**
     * 处理数据 添加一些工程字段 便于自己使用
     */
    public void processFlightData(ArrayList<FlightListModel> data) {

        // Same-day return pruning runs first, so the lowest price and airline list cover only
        // flights that remain.
        data=filterBackData(data);

        // An empty result is stored, and the method returns without posting PROCESS_FLIGHT_DONE.
        // filterAirLines, adapterFilterData and LowestPrice keep their earlier values. The early
        // return also keeps data.get(0) below from failing.
        if(data.size()==0){
            mFlightListData=data;
            return;
        }

        ArrayList<StopFlightInfo> stopFlightData=new ArrayList<StopFlightInfo>();

        filterAirLines=new ArrayList<AirLineModel>();


        for (FlightListModel model : data) {
            // Minutes since midnight, the unit used by the policy-time window.
            int time = DateUtils.convertTimeStrToMinute(model.takeOffTime);
            model.takeOffTimeMinute = time;
            // Airport names are shortened and the city name is stripped from them.
            model.dAirportShortName = StringUtils.shortAirPortName(model.dAirport)
                    .replace(conditionsModel.departCity.name, "");
            model.aAirportShortName = StringUtils.shortAirPortName(model.aAirport)
                    .replace(conditionsModel.arriveCity.name, "");
            model.airLineLogo=FlightHelper.getAirLineLogoByCode(model.airlineCode);

            //将主舱位作为第一项加入subClasses
            FlightClassModel classModel=new FlightClassModel();
            // The headline fare is copied field by field into a cabin entry so that filters treat
            // it like any other cabin.
            classModel.OTAType=model.OTAType;
            classModel.adultOilFee=model.adultOilFee;
            classModel.adultPrice=model.adultPrice;
            classModel.adultStandardPrice=model.adultStandardPrice;
            classModel.adultTax=model.adultTax;
            classModel.childOilFee=model.childOilFee;
            classModel.childPrice=model.childPrice;
            classModel.childStandardPrice=model.childStandardPrice;
            classModel.childTax=model.childTax;
            classModel.discount=model.discount;
            classModel.flightClass=model.flightClass;
            classModel.guid=model.guid;
            classModel.miutripguid=model.miutripguid;
            classModel.quantity=model.quantity;
            classModel.subClass=model.subClass;
            classModel.serverFee=model.serverFee;
            if(model.subClasses==null){
                model.subClasses=new ArrayList<FlightClassModel>();
            }
            model.subClasses.add(0,classModel);

            //获取经停相关信息
            if(model.stopTimes>0){
                // Only flights with at least one stop are queued; their details arrive later
                // through getStopInfo.
                StopFlightInfo info=new StopFlightInfo();
                info.flightNo=model.flight;
                info.takeOffDate=model.takeOffDate;
                stopFlightData.add(info);
            }

            String airLineCode = model.airlineCode;
            String airLineName=FlightHelper.getAirLineName(airLineCode);
            String airLineShortName=FlightHelper.getAirLineShortName(airLineCode);
            model.airlineShortName=airLineShortName;
            model.airShortName=airLineName;

            // isCanAdd turns true when an existing entry's code ends with this airline code, and
            // then nothing is added, so each code appears once.
            boolean isCanAdd=false;
            for (AirLineModel airLineModel : filterAirLines) {
                if(airLineModel.code.endsWith(airLineCode)){
                    isCanAdd=true;
                    break;
                }
            }

            if(!isCanAdd){
                 filterAirLines.add(new AirLineModel(airLineCode,airLineShortName));
            }
        }
        // Sorted by price only to read the cheapest at index 0; the list is then re-sorted by
        // takeoff time.
        Collections.sort(data, new FlightPriceAsceComparator());

        LowestPrice=(int) data.get(0).adultPrice;
        // Recorded under the string form of conditionsModel.departDate.
        insertLowestPrice(conditionsModel.departDate.toString(),LowestPrice);

        Collections.sort(data,new FlightTimeComparator());

        // Asynchronous; stop details are attached to the models after this method returns.
        if(stopFlightData.size()>0){
            //获取经停信息
            getStopInfo(stopFlightData);
        }

        mFlightListData=data;
        adapterFilterData.clear();
        adapterFilterData.addAll(data);

        // Snapshot of each flight's full cabin list. filterFlightData restores subClasses from it
        // before each new filter, so filters do not compound.
        for (FlightListModel listModel : adapterFilterData) {
            listModel.subClassesTemp=new ArrayList<FlightClassModel>();
            listModel.subClassesTemp.addAll(listModel.subClasses);
        }


        Bus.getDefault().post(PROCESS_FLIGHT_DONE);
    }



    /**
     * Acts only on a return leg dated the same day as departure, and otherwise returns data
     * unchanged. Flights leaving at or before the outbound arrival stored in FlightDataKeeper are
     * dropped. An outbound arrival time starting with "00" clears the whole list. With an outbound
     * landing at 14:30, return flights at 14:30 or earlier that date are removed and 14:35 is
     * kept.
     */
    private ArrayList<FlightListModel> filterBackData(ArrayList<FlightListModel> data) {

        if (isBackTrip&&conditionsModel.departDate.isSameDayAs(conditionsModel.backDate)) {
            ArrayList<FlightListModel> flightRemoveModels = new ArrayList<>();
            String dADate = FlightDataKeeper.getInstance().departListData.arriveDate;
            String dAtime = FlightDataKeeper.getInstance().departListData.arriveTime;

            //到达时间
            DateTime dArriveTime = new DateTime(dAtime + ":00");
            dArriveTime = dArriveTime
                    .plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

            //判断是否过了零点
            if (dAtime.substring(0, 2).equals("00")) {
                //则清空list 表示无可预定航班 显示暂无
                data.clear();
                return data;
            }

            for (FlightListModel flightList :data) {
                //如果日期相同则进一步判断 时间
                DateTime aDepartTime=new DateTime(flightList.takeOffTime+":00");
                aDepartTime = aDepartTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

                // Only flights leaving on the outbound arrival date are compared by time.
                if (dADate.equals(flightList.takeOffDate)) {
                    //出发时间小于到达时间
                    if(aDepartTime.lteq(dArriveTime)) {
                    //需要移除
                        flightRemoveModels.add(flightList);
                    }
                }
            }
            // Removal waits until after the loop, because removing inside the for-each would throw
            // ConcurrentModificationException.
            data.removeAll(flightRemoveModels);
        }
        return data;
    }

    /**
     * Clears cached guests so the next booking starts with none. It then opens the policy screen
     * with the cabin, trip leg and order type, and passes "businessType" and "type_color" as fixed
     * values.
     */
    public void intentActivity(FlightListActivity activity, FlightClassModel classModel,boolean isBackTrip) {

        //清空旅客信息缓存
        GuestKeeper.getInstance().guests.clear();
        Intent i = new Intent(activity.getApplicationContext(),
                SelectPolicyActivity.class);
        i.putExtra("businessType", 0);
        i.putExtra("orderType", conditionsModel.isForPublic);
        i.putExtra("classModel", classModel);
        i.putExtra("isBackTrip",isBackTrip);
        i.putExtra("type_color", 10);

        activity.startActivity(i);

    }

    /**
     * Builds the change-rule request from the cabin (guid, subClass, OTAType), the flight (number,
     * date, ports) and the stored corporate id.
     */
    public Observable<GetAPIChangeRuleResponse> refundInfo(Context context,FlightClassModel flightClassModel,FlightListModel flightListModel){
        GetAPIChangeRuleRequest request=new GetAPIChangeRuleRequest();
        request.guid=flightClassModel.guid;
        request.fNo=flightListModel.flight;
        request.room=flightClassModel.subClass;
        request.oTAType=flightClassModel.OTAType;
        request.flightDate=flightListModel.takeOffDate;
        request.orgAirportCode=flightListModel.dPortCode;
        request.dstAirportCode=flightListModel.aPortCode;
        request.corpId= PreferencesKeeper.getUserCropId(context);
        return flightAPI.getAPIChangeRule(request);
    }

    /**
     * Airline and ClassNo are sent empty, and FlightWay is "S" for a single trip and "D"
     * otherwise. Dates use date4j's YYYY-MM-DD format pattern.
     */
    private FlightSearchRequest getSearchRequest() {

        FlightSearchRequest searchRequest = new FlightSearchRequest();
        searchRequest.Airline = "";
        //单程或去程按出发城市查询，返程则对调城市
        if (conditionsModel.isSingleTrip||!isBackTrip) {

            searchRequest.DepartCity = conditionsModel.departCity.code;
            searchRequest.ArriveCity = conditionsModel.arriveCity.code;
            searchRequest.DepartDate = conditionsModel.departDate.format("YYYY-MM-DD")
            ;
        } else {

            searchRequest.DepartCity = conditionsModel.arriveCity.code;
            searchRequest.ArriveCity = conditionsModel.departCity.code;
            searchRequest.DepartDate = conditionsModel.backDate.format("YYYY-MM-DD");

        }
        searchRequest.ClassNo = "";
        //单程/往返
        if(conditionsModel.isSingleTrip){
            searchRequest.FlightWay="S";
        }else {
            searchRequest.FlightWay="D";
        }

        return searchRequest;
    }

    /**
     * Returns the first model with an equal flight number, or null when none matches.
     */
    public FlightListModel searchFlightKeyModel(ArrayList<FlightListModel> flightListModels,String flight){
        FlightListModel keyModel = null;
        for (FlightListModel model :
                flightListModels) {
            if (model.flight.equals(flight)) {
                keyModel = model;
                break;
            }
        }
        return keyModel;
    }

    /**
     * Applies the one-hour policy window around the key flight. The lowest price goes to
     * conditionsModel, and the lowest and highest prices go to the leg's fields in
     * FlightDataKeeper.
     */
    public void processLowestPriceByFlight(FlightListModel keyModel){
        int temp_low = findLowestPriceInPolicyTime(keyModel.takeOffTimeMinute)[0];
        conditionsModel.policyLowestPrice = temp_low;
        if (isBackTrip) {
            FlightDataKeeper.getInstance().backPolicyLowestPrice = temp_low;
            FlightDataKeeper.getInstance().backPolicyLargestPrice =findLowestPriceInPolicyTime(keyModel.takeOffTimeMinute)[1];


        } else {
            FlightDataKeeper.getInstance().policyLowestPrice = temp_low;
            FlightDataKeeper.getInstance().policyLargestPrice = findLowestPriceInPolicyTime(keyModel.takeOffTimeMinute)[1];
        }
    }


    /**
     * Applies the airline choice, then the cabin type, to the given list.
     */
    public ArrayList<FlightListModel> filterFlightData(ArrayList<FlightListModel> data) {
        ArrayList<FlightListModel> filterData = null;

        // Type 1 with no airlines means no filtering: every subClasses list is restored and the
        // same list object is returned.
        if (filterModel.classFilterType == 1 && filterModel.filterAirLines.isEmpty()) {
            isFiltered = false;
            for (FlightListModel listModel : data) {
                listModel.subClasses.clear();
                listModel.subClasses.addAll(listModel.subClassesTemp);
            }
            return data;
        }

        isFiltered = true;
        filterData = new ArrayList<FlightListModel>();

        // With no airline selected, all flights pass on unrestored. Types 2 and 3 rebuild
        // subClasses from subClassesTemp anyway.
        if (filterModel.filterAirLines.isEmpty()) {
            filterData.addAll(data);
        } else {
            // Restoring first undoes any earlier cabin narrowing before the airline match.
            for (FlightListModel listModel : data) {
                listModel.subClasses.clear();
                listModel.subClasses.addAll(listModel.subClassesTemp);
            }
            for (FlightListModel model : data) {
                boolean isContain = false;
                for (AirLineModel airlineModel : filterModel.filterAirLines) {
                    if (airlineModel.code.equals(model.airlineCode)) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    filterData.add(model);
                }
            }
        }


        // Type 2 keeps only cabins whose class name contains the caString label. Flights left with
        // no such cabin are dropped, and the rest show only matching cabins.
        if (filterModel.classFilterType == 2) {
            for (FlightListModel model : filterData) {
                filterCoachClass(model);
            }
            ArrayList<FlightListModel> temp=new ArrayList<FlightListModel>();
            for (FlightListModel listModel : filterData) {
                if(!listModel.filterClasses.isEmpty()){
                    listModel.subClasses.clear();
                    listModel.subClasses.addAll(listModel.filterClasses);
                    temp.add(listModel);
                }
            }
            filterData=temp;
        }else if (filterModel.classFilterType == 3) {
            for (FlightListModel model : filterData) {
                filterFirstClass(model);
            }
            ArrayList<FlightListModel> temp=new ArrayList<FlightListModel>();
            for (FlightListModel listModel : filterData) {
                if(!listModel.filterClasses.isEmpty()){
                    listModel.subClasses.clear();
                    listModel.subClasses.addAll(listModel.filterClasses);
                    temp.add(listModel);
                }
            }
            filterData=temp;
        }
        return filterData;
    }

    /**
     * Keeps flights whose takeoff time lies in the inclusive range leftIndex:00 to rightIndex:00.
     * Hours 6 and 12 keep 06:00 through 12:00; 0 and 24 keep the whole day. A new list is returned
     * and the input is not changed.
     */
    public ArrayList<FlightListModel> filterFlightDataByPeriod(ArrayList<FlightListModel> filterData, int leftIndex, int rightIndex) {

        ArrayList<FlightListModel> finalData = new ArrayList<FlightListModel>();
            for (FlightListModel flight :filterData) {

                DateTime aDepartTime=new DateTime(flight.takeOffTime+":00");

                aDepartTime = aDepartTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

                String leftTime="";
                // Single-digit hours are zero-padded to match the "HH:mm" form of takeoffTime.
                if (leftIndex < 10) {
                    leftTime="0"+leftIndex+":00";
                }else {
                    leftTime=leftIndex+":00";
                }

                //右边为24时取23:59
                String rightTime="";
                // 24:00 lies outside the 0–23 hour range, so the end of the day is taken as 23:59.
                if (rightIndex == 24) {
                    rightTime="23:59";
                }else    if (rightIndex < 10) {
                    rightTime="0"+rightIndex+":00";
                }else {
                    rightTime=rightIndex+":00";
                }



                DateTime markArriveTime=new DateTime(rightTime+":00");
                markArriveTime = markArriveTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

                DateTime markDepartTime=new DateTime(leftTime+":00");
                markDepartTime = markDepartTime.plus(0,0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);

                if (aDepartTime.gteq(markDepartTime) &&aDepartTime.lteq(markArriveTime)) {
                    finalData.add(flight);
                }

            }

        return finalData;
    }

    //默认左边和右边都是0-24

    int leftIndex = 0;
    /**
     * The whole-day range is the default until setPeriodIndex changes it.
     */
    int rightIndex= 24;

    /**
     * Applies the period filter first and then the airline and cabin filter, both starting from
     * adapterFilterData.
     */
    public ArrayList<FlightListModel> filterByAirline() {
        ArrayList<FlightListModel> data = new ArrayList<FlightListModel>();
        return filterFlightData(filterFlightDataByPeriod(adapterFilterData, leftIndex, rightIndex));
    }

    /**
     * Applies the two filters in the reverse order. When filterFlightData leaves the list
     * unfiltered it returns adapterFilterData itself, but the period step always builds a new
     * list.
     */
    public ArrayList<FlightListModel> filterByPeriod() {
        ArrayList<FlightListModel> data = new ArrayList<FlightListModel>();
        return filterFlightDataByPeriod(filterFlightData(adapterFilterData), leftIndex, rightIndex);
    }

    public void setPeriodIndex(int left, int right) {
        leftIndex=left;
        rightIndex=right;
    }

    /**
     * Sorts in place and returns the same list; an enum value without a case leaves the order
     * unchanged.
     */
    public ArrayList<FlightListModel> sortFlightListData(final ArrayList<FlightListModel> data, FlightSortEnum sortEnum){
        switch (sortEnum){
            case sortByTime:
                Collections.sort(data, new FlightTimeComparator());
                break;
            case sortByTimeDsce:
                Collections.sort(data,new FlightTimeDsceComparator());
                break;
            case sortByDuration:
                Collections.sort(data,new FlightDurationComparator());
                break;
            case sortByPriceAsce:
                Collections.sort(data,new FlightPriceAsceComparator());
                break;
            case sortByPriceDsce:
                Collections.sort(data,new FlightPriceDsceComparator());

        }
        return data;
    }


    /**
     * Rebuilds filterClasses, created lazily, from subClassesTemp, keeping cabins whose trimmed
     * flightClass contains the caString label.
     */
    private void filterCoachClass(FlightListModel model){
        String caString="经济舱";
        if(model.filterClasses==null){
            model.filterClasses=new ArrayList<FlightClassModel>();
        }
        model.filterClasses.clear();
        for (FlightClassModel classModel : model.subClassesTemp) {
            if(classModel.flightClass.trim().contains(caString)){
                model.filterClasses.add(classModel);
            }
        }
    }

    /**
     * Uses the same label test negated, so each cabin lands in exactly one of the two filters.
     */
    private void filterFirstClass(FlightListModel model){
        String caString="经济舱";
        if(model.filterClasses==null){
            model.filterClasses=new ArrayList<FlightClassModel>();
        }
        model.filterClasses.clear();
        for (FlightClassModel classModel : model.subClassesTemp) {
            if(!classModel.flightClass.trim().contains(caString)){
                model.filterClasses.add(classModel);
            }
        }
    }

    /**
     * Returns {lowest, highest} adult price among flights taking off within 60 minutes either side of
     * takeOffTime, measured in minutes from midnight. With no match it returns {0, 0}.
     * mFlightListData must already be set by processFlightData.
     */
    public int[] findLowestPriceInPolicyTime(int takeOffTime) {

        // For 600 (10:00) the window is 540 to 660 inclusive. It does not wrap at midnight: 30
        // gives -30 to 90, so a 23:50 flight (1430) is outside.
        int preTime = takeOffTime - 60;

        int lastTime = takeOffTime + 60;

        ArrayList<FlightListModel> validFlights = new ArrayList<>();

        for (FlightListModel model :
                mFlightListData) {
            if (model.takeOffTimeMinute >= preTime && model.takeOffTimeMinute <= lastTime) {
                //time valid
                validFlights.add(model);
            }
        }

        int[] result ;

        if (validFlights.size() > 0) {
            // The "largest" value is read after sorting by price, so it is the maximum price.
            //sort list
            Collections.sort(validFlights,new FlightPriceAsceComparator());
            int last =(int) validFlights.get(validFlights.size()-1).adultPrice;
            int small = (int) validFlights.get(0).adultPrice;
            result=new int[]{small, last};
            //the first one must the smallest
        } else {

            result = new int[]{0, 0};
        }

        return result;

    }

    /**
     * The request is built from isBackTrip and conditionsModel as they are when this is called.
     */
    public Observable<ArrayList<FlightListModel>> searchFlights() {
        return flightAPI.searchFlights(getSearchRequest());
    }


    /**
     * Subscribes at once. On success each returned entry is attached to the flights in
     * mFlightListData with the same number, and then "getStopInfo" is posted. The error callback
     * does nothing, so a failure leaves stopFlightInfo unset and posts no event.
     */
    public void getStopInfo(ArrayList<StopFlightInfo> stopFlightInfoDatas){
        GetStopInfoRequest getStopInfoRequest=new GetStopInfoRequest();
        getStopInfoRequest.flightStops=stopFlightInfoDatas;
        flightAPI.getStopInfo(getStopInfoRequest).subscribe(new Action1<ArrayList<StopFlightInfo>>() {
            @Override
            public void call(ArrayList<StopFlightInfo> stopFlightInfos) {
                //判断是属于哪个航班的
                for (FlightListModel model : mFlightListData) {
                    for (StopFlightInfo stopFlightInfo : stopFlightInfos) {
                        // When two entries share a flight number, the later one overwrites the
                        // earlier.
                        if(model.flight.equals(stopFlightInfo.flightNo)){
                        //同一个model
                            model.stopFlightInfo=stopFlightInfo;
                        }
                    }
                }
                Bus.getDefault().post("getStopInfo");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Builds the route label "from-to" from Chinese or English city names, reversed on the return
     * leg.
     */
    public String getDepartAndArriveStr(boolean isEnglish){
        String depart="";
        if(isBackTrip){
            if(isEnglish){
                depart=conditionsModel.arriveCity.enName+"-"+conditionsModel.departCity.enName;
            }else{
                depart=conditionsModel.arriveCity.name + "-" + conditionsModel.departCity.name;
            }
        }else{
            if(isEnglish){
                depart=conditionsModel.departCity.enName+"-"+conditionsModel.arriveCity.enName;
            }else{
                depart=conditionsModel.departCity.name + "-" + conditionsModel.arriveCity.name;
            }
        }
        return depart;
    }
}
