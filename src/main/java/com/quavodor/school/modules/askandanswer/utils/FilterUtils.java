/*
 * Runs a filtered question query for the Ask and Answer screens and shows the results in a list,
 * putting the earlier adapter back when the filter is undone. The constructor sends the first
 * request right away. Each request goes through AskAnswerManager, and the parsed reply comes back
 * through onAPIResponse into setList. setList then takes one of three paths: in "filter_search"
 * mode it hands the page to the static filter listener; on the first reply it builds a new
 * adapter; on later replies it appends the page to the stored data. The offset field,
 * isFilterLoadMore and the static CommonConstants.IS_FILTER_FIRST_CALL flag carry state between
 * calls, so getFilterApiResponse must be called once for each page, in page order.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.costum.android.widget.LoadMoreListView;
import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.askandanswer.controller.AskandAnswerActivity;
import com.quavodor.school.modules.askandanswer.controller.ExpertAnswerAdapter;
import com.quavodor.school.modules.askandanswer.controller.FilterParentAdapter;
import com.quavodor.school.modules.askandanswer.controller.OpenQuestionListAdapter;
import com.quavodor.school.modules.askandanswer.controller.SearchActivity;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the receiver for API results and list callbacks. cancelListData, setanswerList and
 * setFilterList are empty here.
 */
public class FilterUtils implements SetListDataListener, SetFilterListListener, OnAPIResponseListener{
    private Context context = null;
    /**
     * Sent unchanged in every request bundle under the key "ParamArrayList".
     */
    private int basicParamArray[];
    private String keyWord = null;
    /**
     * Chooses the parser, the offset step, the adapter type and the branch that setList takes.
     */
    private String moduleStatus = null;
    private ListView list = null;
    private AskandAnswerInitData askandAnswerInitData = null;
    private FilterParentAdapter filterParentAdapter = null;
    private Dialog dialog = null;
    private AQuery aQuery = null;
    /**
     * Static, so one listener is shared by all instances. It is used only in "filter_search" mode
     * and only when it is non-null.
     */
    private static SetFilterListListener filterListListener;
    /**
     * Records whether the latest request was a load-more request. It is passed on to the listener
     * and stops the progress dialog from showing for later pages.
     */
    private boolean isFilterLoadMore = false;
    /**
     * Holds the count text captured at construction inside SearchActivity, so removeFilter can
     * restore it. In any other context it stays null.
     */
    private String totalQuestion = null;
    // the first request advances the offset to 0
    private int offset = -10;
    private boolean isFiltered = false;
    /**
     * Stays -1 until the first non-"filter_search" reply's TOTALQUESTIONS value is parsed.
     */
    private int totalQuestionFetched = -1;

    
    public FilterParentAdapter getFilterParentAdapter() {
        return filterParentAdapter;
    }

    public void setFilterParentAdapter(FilterParentAdapter filterParentAdapter) {
        this.filterParentAdapter = filterParentAdapter;
    }

    public int getTotalQuestionFetched() {
        return totalQuestionFetched;
    }

    public void setTotalQuestionFetched(int totalQuestionFetched) {
        this.totalQuestionFetched = totalQuestionFetched;
    }

    /***
     * This is the constructor method to initialize FilterUtils class 
     *  @param context
     *  @param String moduleStatus
     *  @param AQuery aQuery
     *  @param intArray basicParamArray
     *  @param String keyWord
     *  @param filterParentAdapter
     *  @param listViewId
     ***/
    public FilterUtils(Context context, AQuery aQuery, int basicParamArray[], String moduleStatus, FilterParentAdapter  filterParentAdapter, String keyWord, int listViewId){
            // Keeps the adapter that was in use before filtering, so removeFilter can reattach it.
            this.filterParentAdapter = filterParentAdapter;
            this.list = aQuery.id(listViewId).getListView();
        // Resets the shared flag so the first reply for this filter builds a fresh adapter instead
        // of appending to an old one.
        CommonConstants.IS_FILTER_FIRST_CALL = true;
        this.context = context;
        this.aQuery = aQuery;
        this.basicParamArray = basicParamArray;
        this.moduleStatus = moduleStatus;
        this.keyWord = keyWord;
        this.filterParentAdapter = filterParentAdapter;
        // In search mode the offset counts pages: -1, then 0, 1, 2. Other modes step by 10: -10,
        // then 0, 10, 20.
        if(moduleStatus.equalsIgnoreCase("filter_search"))
            offset = -1;
        dialog = CommonUtils.createDialog(context);
        // The unfiltered total is read before the request can overwrite the text.
        if(context instanceof SearchActivity)
            totalQuestion = aQuery.id(R.id.totalQuestionsId).getText().toString();
        // The first page is requested with isLoadMore false, so the progress dialog shows.
        getFilterApiResponse(isFilterLoadMore);
    }

    /***
     * This mehtod is used to populate ListView with attached list adapter and hide the filter views
     ***/
    public ListView removeFilter(){
        // Reattaches the pre-filter adapter when there is one; if not, the search centre layout is
        // shown again.
        if(filterParentAdapter != null)
            list.setAdapter((ArrayAdapter) filterParentAdapter);
        else
            aQuery.id(R.id.search_centerLayout).visible();

        aQuery.id(R.id.filter_layoutId).gone();
        aQuery.id(R.id.expert_filter_layoutId).gone();
        setFiltered(false); 
        aQuery.id(R.id.filterViewId).image(R.drawable.filter_black);
        aQuery.id(R.id.search_filterViewId).background(R.drawable.filter_black);
        aQuery.id(R.id.totalQuestionsId).text(totalQuestion);
        // Also restores the tab position in AskandAnswerActivity.
        setFilterPreviousPosition();
        nullIfyListAdapter();
        return list;
    }

    /***
     * This method is used to remove list footer view.
     ***/
    public void removeListFooterView(ListView list){
        // The footer view is expected in the list's tag. Without a tag, nothing happens.
        Object footerView = list.getTag();
        if(footerView != null){
            ((View)footerView).setVisibility(View.GONE);
            list.removeFooterView((View)footerView);
        }
    }
    
    /***
     * This mehtod set list previous position where filter is applied.
     ***/
    public void setFilterPreviousPosition(){
        int position = 0;
        // Only AskandAnswerActivity is updated. ExpertAnswerAdapter maps to 0,
        // OpenQuestionListAdapter to 1, and anything else stays 0.
        if(context instanceof AskandAnswerActivity){
            if(filterParentAdapter instanceof ExpertAnswerAdapter)
                position = 0;
            else if (filterParentAdapter instanceof OpenQuestionListAdapter)
                position = 1;
            ((AskandAnswerActivity)context).setPosition(position);
        }
    }
    
    public boolean isFiltered(){
        return isFiltered;
    }

    public void setFiltered(boolean isFiltered){
        this.isFiltered = isFiltered;
    }

    /***
     * This mehtod is used to initialize setFilterList listener 
     ***/
    public static void setFilterListener(SetFilterListListener fListener){
        filterListListener = fListener;
    }

    /***
     * This mehtod is used to perform Api call to get alternet list and for filtered api call.
     *  @param boolean isLoadMore
     ***/
    public void getFilterApiResponse(boolean isLoadMore){
        isFilterLoadMore = isLoadMore;
        // When offline, the offset is left unchanged and only a toast is shown.
        if (NetworkUtils.isConnected(context
                .getApplicationContext()) != false) {
            if(!isLoadMore && dialog != null && !dialog.isShowing())
                dialog.show();
            // The offset is advanced before each request, so every call asks for the next page.
            if(moduleStatus.equalsIgnoreCase("filter_search"))
                offset = offset + 1;
            else
                offset = offset + 10;
            AskAnswerManager askAnswerManager = new AskAnswerManager(
                    new AskAnswerParser(moduleStatus), this);
            Bundle bundle = new Bundle();
            // The page size sent is always 10.
            bundle.putString("limit",String.valueOf(10));
            bundle.putIntArray("ParamArrayList",basicParamArray);
            bundle.putString("moduleStatus",String.valueOf(moduleStatus));
            bundle.putString("keyWord",String.valueOf(keyWord));
            bundle.putString("offSet",String.valueOf(offset));
            // The reply returns asynchronously to onAPIResponse or to one of the error callbacks
            // on this object.
            askAnswerManager.postFilterList("ASK_AND_ANSWER_FILTER", bundle);
        } else {
            CommonUtils
             .showToast(
            context,
            "No Internet Access! Please check your network settings and try again.");
        }
    }

    /***
     * This mehtod is used to nulify adapter
     ***/
    public void  nullIfyListAdapter(){
        // Delegates to whichever host activity this is. Any other context does nothing.
        if(context instanceof AskandAnswerActivity)
        ((AskandAnswerActivity)context).nullIfyListAdapter();
        else if(context instanceof SearchActivity)
        ((SearchActivity)context).nullIfyListAdapter();
    }
    
    /***
     * This mehtod is used to set undo filter view.
     * @param askandAnswerInitData
     ***/
    public boolean setUndoFilterView(AskandAnswerInitData askandAnswerInitData){
        boolean isUndoFilter = false;
        // Acts only on the first page (offset 0) in either mode; later pages leave the list and
        // the Undo button untouched.
        if(offset == 0){
         list.setAdapter(null);
            // A null reply or a total of "0" shows the empty-result layout with "0 results found"
            // and returns true.
            if(askandAnswerInitData == null || askandAnswerInitData.getTOTALQUESTIONS().equalsIgnoreCase("0")){
                isUndoFilter = true;
                  aQuery.id(R.id.search_centerLayout).gone();
                  Utils.removeListFooterView(list);
                aQuery.id(R.id.filter_layoutId).visible();
                aQuery.id(R.id.expert_filter_layoutId).visible();
                aQuery.id(R.id.totalQuestionsId).text("0 results found");
            }
            // The Undo handler is registered on every first page, whether or not it had results.
            aQuery.id(R.id.filter_UndoButtonId).clicked(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    removeFilter();
                        if (moduleStatus.equalsIgnoreCase("filter_search")) {
                            // Reads the leading number of the restored count text. For example, "3
                            // results found" gives 3, and since 0 < 3 < 5 a footer is added. Text
                            // that does not start with an integer adds no footer.
                            String [] arr = aQuery.id(R.id.totalQuestionsId)
                                    .getText().toString().split(" ");
                            try {
                                int val = Integer.parseInt(arr[0]);
                                if (val > 0 && val < 5){
                                    Utils.addListFooterView(list);
                                }
                            } catch (Exception e) {
                            }
                        }
                    
                }
                
            });
        }
     return isUndoFilter;
    }
    
    @Override
    public void setList(AskandAnswerInitData askandAnswerInitData) {
        // The dialog is closed before any branch, including the null-reply case.
        if (dialog != null && dialog.isShowing())
            CommonUtils.cancelDialog(dialog);
        // Runs before the null check because it handles a null reply itself.
        boolean isUndoFilter = setUndoFilterView(askandAnswerInitData);
        if (askandAnswerInitData == null) {
            // A null reply on a later page (undo flag false) shows the no-result toast. On the
            // first page the empty layout is already visible.
            if (!isUndoFilter)
                CommonUtils.showToast(context,
                        context.getResources().getString(R.string.NO_RESULT_FOUND));
            else
                aQuery.id(R.id.expert_filter_layoutId).visible();
        } else {
            // Sorts the question list in place using its elements' natural ordering.
            if (moduleStatus.equalsIgnoreCase("expertAnawers") || moduleStatus.equalsIgnoreCase("openQuestions") || moduleStatus.equalsIgnoreCase("recommendedQuestions")) {
              Collections.sort((ArrayList)askandAnswerInitData.getQuestionList());
            }
            // Search mode builds no adapter; it passes the page and the load-more flag to the
            // shared listener.
            if(moduleStatus.equalsIgnoreCase("filter_search") && filterListListener != null){
                aQuery.id(R.id.filter_layoutId).gone();
                filterListListener.setFilterList(askandAnswerInitData,
                        isFilterLoadMore);
            }else if(CommonConstants.IS_FILTER_FIRST_CALL){
                totalQuestionFetched = Integer.parseInt(askandAnswerInitData.getTOTALQUESTIONS());
                CommonConstants.IS_FILTER_FIRST_CALL = false;
                this.askandAnswerInitData = askandAnswerInitData;
                FilterParentAdapter filterParentAdapter = null;
                if(moduleStatus.equalsIgnoreCase("expertAnawers")){
                    filterParentAdapter = new ExpertAnswerAdapter(context, R.layout.askandanswer_rowitem, askandAnswerInitData, list);
                }else if(moduleStatus.equalsIgnoreCase("openQuestions") || moduleStatus.equalsIgnoreCase("recommendedQuestions")){
                    // Any other mode leaves the adapter null, so nothing is attached.
                    filterParentAdapter = new OpenQuestionListAdapter(context, R.layout.askandanswer_rowitem, askandAnswerInitData, list);
                }
                if(filterParentAdapter != null){
                    list.setVisibility(View.VISIBLE);
                    setMyQandAUi();
                    aQuery.id(R.id.expert_filter_layoutId).gone();
                    aQuery.id(R.id.search_centerLayout).gone();
                    aQuery.id(R.id.filter_layoutId).gone();
                    // For example, a TOTALQUESTIONS of "25" shows "25 results found".
                    aQuery.id(R.id.totalQuestionsId).text(totalQuestionFetched + " results found");
                    list.setAdapter((ArrayAdapter) filterParentAdapter);
                }
            }
            else if(this.askandAnswerInitData != null){
                List<AskandAnswerExpertQuestionList> objList = this.askandAnswerInitData.getQuestionList();
                if(objList != null)
                objList.addAll(askandAnswerInitData.getQuestionList());
                this.askandAnswerInitData.getUsersMap().putAll(askandAnswerInitData.getUsersMap());
                ((ArrayAdapter)((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                ((LoadMoreListView)list).onLoadMoreComplete();
            }
         }
    }
    
    
    public void setMyQandAUi(){
        // Hides the ask, answer and follow-up controls before filtered results are shown.
        aQuery.id(R.id.answerTextViewId).gone();
        aQuery.id(R.id.askButtonId).gone();
        aQuery.id(R.id.MyFollowUpText).gone();
        Utils.setViewVisibility(aQuery, 1);
    }
    @Override
    public void cancelListData() {}
    @Override
    public void setanswerList(AskandAnswerInitData answerInitData) {}
    @Override
    public void setFilterList(AskandAnswerInitData askandAnswerInitData, boolean isLoadMore) {}
    
/**
 * This callback method will be called on a successful response. 
 * This method is implemented from OnAPIResponseListener 
 *
 * @param appData
 * the AppData object contains parsed response data
 * @param requestTag
 * the tag of the request
 * @return void
 */
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        // Casts the parsed data to AskandAnswerInitData and sends it down the same path as any
        // other reply.
        setList((AskandAnswerInitData) appData);        
    }

    /**
     * This callback method will be called when the api call recieves an
     * Internal Server Error (ISE).
     *
     * @param message
     * msg to display Internal Server Error (ISE).
     * @param requestTag
     * @return void
     */
    @Override
    public void onInternalServerError(String message, String requestTag) {
        // Closes the dialog and shows the server message for a long duration.
        if (dialog != null && dialog.isShowing())
            CommonUtils.cancelDialog(dialog);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                
            }
    
    /**
     * This callback method will be called on JSON parsing exception. This
     * method is implemented from OnAPIResponseListener
     *
     * @param JSONException
     * the exception occured while parsing.
     * @return void
     */
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
      if (dialog != null && dialog.isShowing())
          CommonUtils.cancelDialog(dialog);
      // Shows the exception text itself in the toast after closing the dialog.
      Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
    }
}
