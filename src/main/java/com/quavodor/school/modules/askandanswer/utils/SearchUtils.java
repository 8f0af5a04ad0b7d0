/*
 * Runs the search screen by sending two kinds of request through AskAnswerManager: a paged full
 * search when a query is submitted, and a delayed instant search while the user types.
 * onAPIResponse routes each response by its request tag to setList or setInstantSearchList, and
 * both fill the listSearch ListView. They either build a fresh adapter or append to the held
 * answerInitData. startSearch and startInstantSearchSearch reset the paging state, the load-more
 * listener advances it, and onSearchFailed rolls the page back. After setFilterData runs,
 * load-more goes to FilterUtils instead, and filtered pages come back through setFilterList.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.androidquery.AQuery;
import com.costum.android.widget.LoadMoreListView;
import com.quavodor.school.R;
import com.quavodor.school.application.analytics.GAConstants;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.askandanswer.controller.AskQuestionActivity;
import com.quavodor.school.modules.askandanswer.controller.FilterActivity;
import com.quavodor.school.modules.askandanswer.controller.FilterParentAdapter;
import com.quavodor.school.modules.askandanswer.controller.InstantSearchListAdapter;
import com.quavodor.school.modules.askandanswer.controller.SearchActivity;
import com.quavodor.school.modules.askandanswer.controller.SearchListAdapter;
import com.quavodor.school.modules.askandanswer.model.data.AskAnswerInstantSearch;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.manager.AskAnswerManager;
import com.quavodor.school.modules.askandanswer.model.parser.AskAnswerParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

/**
 * Utils class for SearchActivity.
 */
public class SearchUtils implements SetListDataListener, StartSearchListener, View.OnClickListener, SetFilterListListener, OnAPIResponseListener {

    private SearchView searchEdittext;
    private Context context;
    private Dialog dialog;
    private AQuery aQuery;
    
    /**
     * Page index of the request in flight. It starts at -1 so the first increment asks for page 0,
     * and onSearchFailed steps it back by one.
     */
    private int offset = -1;
    /**
     * Set when a new keyword or a first filter page starts. The next response then clears the list
     * through startInitialSearch before showing results.
     */
    private boolean newSearch = false;
    /**
     * Static, so it is shared by every instance. The constructor resets it, and each request
     * method overwrites it with its own load-more flag.
     */
    public static boolean isLoadMore = false;
    /**
     * Holds "filter_search" once setFilterData runs and "" after a new search. The load-more
     * listener reads it to choose between the search API and FilterUtils.
     */
    private String moduleStatus = "";
    /**
     * Total match count parsed from the last response. It stays -1 until a response arrives, which
     * skips the end-of-data check in the load-more listener.
     */
    private int totalQuestions = -1;
    /**
     * Number of questions in the last page received. Each load-more adds it to
     * finalQuestionsFetched.
     */
    private int questionsFetched = -1;
    /**
     * Running count of received questions for the current search, compared with totalQuestions to
     * stop paging.
     */
    private int finalQuestionsFetched = 0;
    /**
     * Last result intent from the filter screen. Its board, grade, subject and chapter ids are
     * sent back when the filter screen is reopened.
     */
    private Intent data;
    private FilterUtils filterUtils;
    /**
     * Data behind the current SearchListAdapter; later pages are appended to its question list and
     * users map.
     */
    public AskandAnswerInitData answerInitData;
    /**
     * Adapter handed to FilterUtils. It is taken from the list once per search and cleared when a
     * new search starts.
     */
    private FilterParentAdapter filterParentAdapter;
    private ProgressBar progressBar = null;
    private String searchKeyword;
    /**
     * One manager kept for instant search, so doMySearch can cancel the in-flight instant request
     * by tag.
     */
    private AskAnswerManager searchTask;
    private String query = "";
    /**
     * Delayed instant-search task posted on the progress bar, kept so the next keystroke can
     * remove it before it runs.
     */
    private Runnable pendingSearch;

    /**
     * Initializes Search module variables and Sets listener on them
     * @param context
     * @param aQuery
     */
    public SearchUtils(Context context, AQuery aQuery) {
        // Resets the shared static so a value left by an earlier instance does not carry over.
        isLoadMore = false;
        this.context = context;
        this.aQuery = aQuery;
        dialog = CommonUtils.createDialog(context);
        // The context must be a SearchActivity; this cast and the ones below throw
        // ClassCastException otherwise.
        searchEdittext = (SearchView) ((SearchActivity)context).findViewById(R.id.searchView);
         aQuery.id(R.id.search_filterViewId).clicked(this);
        searchTask = new AskAnswerManager(new AskAnswerParser(), this);     
        progressBar = (ProgressBar) ((SearchActivity)context).findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor((SearchActivity)context,progressBar);
        //to get the keyword to be searched
        searchKeyword = ((Activity)context).getIntent().getExtras().getString("questionId");
        // Registers this instance with FilterUtils so filtered results arrive through
        // setFilterList.
        FilterUtils.setFilterListener(this);
        // Prefills the box without submitting. The query listener is attached only further down,
        // so this triggers neither a search nor an instant search.
        setEditTextCursor(searchKeyword);
        aQuery.id(R.id.search_topLayoutID).gone();  
        searchButtonClick(aQuery);
        searchEdittext.setFocusable(true);
        searchEdittext.requestFocus();
        searchEdittext.setOnQueryTextListener(new SearchView.OnQueryTextListener() {            
            @Override
            public boolean onQueryTextSubmit(String query) {
                // this method is for search button clicks
                    startSearch(query);
                // Returning false leaves the SearchView free to apply its default submit handling
                // too.
                return false;
            }            
            @Override
            public boolean onQueryTextChange(final String query) {
                // One-character input starts nothing; from two characters on, each change goes to
                // doMySearch.
                if(query.length() > 1){
                    doMySearch(query);
                }
                // this method gets called while user is typing
                return false;
            }
        });
    }
    /**
     * Delays instant search until typing pauses. Each call cancels the in-flight instant request
     * and removes the still-pending task, then schedules a new one 400 ms out. Typing "math"
     * quickly therefore sends one request, for "math".
     */
    private void doMySearch(final String query) {
        searchTask.cancelRequestByTag("ASKANSWER_INSTANT_SEARCH_TAG");
        progressBar.removeCallbacks(pendingSearch);
        pendingSearch = new Runnable() {
            @Override
            public void run() {
               // Runs on the UI thread through the progress bar's handler, so touching views here
               // is allowed.
               showProgressBar();
               SearchUtils.this.query = query;
               startInstantSearchSearch(query);
                
            }
        };
        // The progress bar only hosts the delayed task; removeCallbacks above must use the same
        // view to find it.
        progressBar.postDelayed(pendingSearch, 400);            
    }

    /**
     * shows the progress bar
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }
    /**
     * hides the progress bar 
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
    /**
     * notifies  the search adapter
     */
    public void notifyAdapter() {
        Utils.removeFlagedObject(aQuery.id(R.id.listSearch).getListView());
    }
    /**
     * nullifys the search adapter data
     */
    public void nullIfyListAdapter() {
        // Makes setFilterData take the adapter from the list again on its next run.
        filterParentAdapter = null;
    }

    /**
     * Sets the cursor in edit text
     * @param searchKeyword
     */
    public void setEditTextCursor(String searchKeyword) {
        searchEdittext.setQuery(searchKeyword, false);
    }

    /**
     * LOAD MORE LISTENER: sets the listener on ListView .
     * It detects the scroll up and scroll down in listView 
     * and calls getSearchApiResponse to load more onscrollDown
     * @param searchKeyword 
     */
    public void setListLoadMoreListener(final String searchKeyword) {
        // The cast requires listSearch to be a LoadMoreListView.
        ListView list = aQuery.id(R.id.listSearch).getListView();
        ((LoadMoreListView)list).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The end check runs only after a response set both counters above 0. Example:
                // totalQuestions 25 with pages of 10, 10 and 5. Scrolls add 10 (10 < 25, fetch),
                // then 10 (20 < 25, fetch), then 5 (25 <= 25). The last scroll stops the spinner
                // and sends nothing.
                if(totalQuestions > 0 && questionsFetched > 0) {
                        finalQuestionsFetched += questionsFetched;
                        if(totalQuestions <= finalQuestionsFetched) {
                            Utils.listLoadMoreComplete(aQuery.id(R.id.listSearch).getListView());
                            return;
                        }                        
                }
                isLoadMore = true;
                if(moduleStatus != "filter_search") {
                    // Uses the keyword captured when this listener was set, which startSearch
                    // keeps current by setting a new listener per search.
                    getSearchApiResponse(true, searchKeyword);   
                } else {
                    // filterUtils is assigned by setFilterData, the same place that sets
                    // "filter_search".
                    filterUtils.getFilterApiResponse(true);
                }
            }
        });
    }
    /**
     * Instant results come as one page, so load-more here only hides the header and stops the
     * spinner, and sends no request.
     */
    public void setInstantListLoadMoreListener(final String searchKeyword) {
        ListView list = aQuery.id(R.id.listSearch).getListView();
        ((LoadMoreListView)list).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                aQuery.id(R.id.search_topLayoutID).gone();  
                Utils.listLoadMoreComplete(aQuery.id(R.id.listSearch).getListView());
            }
        });
    }
    

    /**
     * gets the data from search API.
     * @param keyWord 
     */
    public void getSearchApiResponse(boolean isLoadMore, String keyWord) {
        if (NetworkUtils.isConnected(context.getApplicationContext())) {
            // Resets shared static flags in CommonConstants before every request.
            CommonConstants.isFirst = false;
            CommonConstants.start = false;
            CommonConstants.xx = 0;
            SearchUtils.isLoadMore = isLoadMore;
            // Only a first-page request clears the shared counters and shows the blocking dialog;
            // load-more pages leave both alone.
            if (false == isLoadMore) {
                CommonConstants.size = 0;
                CommonConstants.counter = 0;
                if (null != dialog) {
                    dialog.show();
                }
            }
            // Incremented before sending, so offset names the page now in flight; onSearchFailed
            // undoes this.
            offset++;
            AskAnswerManager manager = new AskAnswerManager(new AskAnswerParser(), this);             
            // The response comes back to onAPIResponse under "ASKANSWER_SEARCH_TAG".
            manager.searchAskAnswer("ASKANSWER_SEARCH_TAG",  offset, 10, keyWord, null, "SEARCH");
        } else {
            // Offline: offset is not advanced, so a later scroll asks for the same page. Only a
            // first-page attempt shows a toast, so a failed scroll stays silent.
            Utils.listLoadMoreComplete(aQuery.id(R.id.listSearch).getListView());
            newSearch = false;
            if(!isLoadMore) {
                CommonUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");
            }
        }
    }

    /**
     * sort list, drop null entries and put null placeholders at the search list positions.
     * @param answerInitData
     * @return AskandAnswerInitData .
     */
    public AskandAnswerInitData sortSearchList(AskandAnswerInitData answerInitData) {
        // Nulls are removed first because Collections.sort with natural ordering throws on a null
        // element. The raw cast means every element must be Comparable.
        answerInitData.getQuestionList().removeAll(Collections.singleton(null));
        Collections.sort((ArrayList)answerInitData.getQuestionList());
        ArrayList<Integer> list = answerInitData.getSearchListPos();
        if(list != null && list.size() > 0) {
            // Positions are applied in list order after the sort, so they refer to indexes in the
            // sorted list.
            for(int i = 0 ; i < list.size() ; i++) {
                answerInitData.setQuestionList(null, list.get(i));
            }
        }
        return answerInitData;
    }
    /**
     * removes the old search and hides the view..
     * @param listView 
     */
    public void startInitialSearch(ListView listView) {
        // Clears newSearch so only the first response of a search wipes the list. Dropping the
        // adapter and answerInitData makes setList build a fresh adapter.
        aQuery.id(R.id.search_topLayoutID).gone();           
        newSearch = false;
        Utils.removeListFooterView(listView);
        listView.setAdapter(null);
        answerInitData = null;
    }
    /**
     * sets the view to be shown when no results on search.
     * @param listView 
     */
    public void setNoSearchResultsView(ListView listView) {
        Utils.removeListFooterView(listView);
        // Shows the zero-results header and centre layout in place of the list content.
        aQuery.id(R.id.totalQuestionsId).text("0 results found");
        aQuery.id(R.id.search_topLayoutID).visible();
        aQuery.id(R.id.search_centerLayout).visible();
    }
    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.SetListDataListener#setList(com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData)
     */
    @Override
    public void setList(AskandAnswerInitData answerInitData) {
        ListView listView = aQuery.id(R.id.listSearch).getListView();
        aQuery.id(R.id.search_centerLayout).gone();
        Utils.listLoadMoreComplete(listView);

        // Closes the dialog that a first-page getSearchApiResponse opened.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // The old results are wiped only here, when new data arrives, so they stay visible while
        // the request is in flight.
        if(newSearch) {
           startInitialSearch(listView);
        }
        boolean isNoSearch = false;
        // A null response on an empty list shows the zero-results view. On a list that already has
        // rows it only shows a toast, so earlier pages stay in place.
        if(answerInitData == null) {
            if(listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
                isNoSearch = true;
                setNoSearchResultsView(listView);
            }
            if(isNoSearch == false) {
                CommonUtils.showToast(context, context.getResources().getString(R.string.NO_RESULT_FOUND));
            }
        } else {
            // Updates the counters before sorting, for first pages and appended pages alike.
            setTotalQuestions(answerInitData);
            Utils.setGAEvent(GAConstants.CATEGORY_ANA_SEARCH, GAConstants.ACTION_ANA_SEARCH_RESULTS, GAConstants.LABEL_ANA_QUESTION, context);
            answerInitData = sortSearchList(answerInitData);
            aQuery.id(R.id.search_centerLayout).gone();
            // A non-empty adapter means this is a later page, so the new items are appended and
            // the wrapped ArrayAdapter is notified. The HeaderViewListAdapter cast relies on the
            // ListView wrapping adapters when header or footer views exist.
            if (listView.getAdapter() != null && !listView.getAdapter().isEmpty()) {
                this.answerInitData.getQuestionList().addAll(answerInitData.getQuestionList());
                this.answerInitData.getUsersMap().putAll(answerInitData.getUsersMap());
                ((ArrayAdapter<AskandAnswerExpertQuestionList>)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            } else {
                // First page: the data is kept so later pages can be appended to it. The footer is
                // added before setAdapter, because older Android versions reject addFooterView
                // after an adapter is set.
                this.answerInitData = answerInitData;
                setListFooter(answerInitData);
                SearchListAdapter searchAdapter = new SearchListAdapter(context,R.layout.askandanswer_rowitem,answerInitData, listView, searchKeyword);
                listView.setAdapter(searchAdapter);
            }
            ((LoadMoreListView)listView).onLoadMoreComplete();
        }
    }
    /**
     * sets the instant search results to the list view.
     * @param answerInitData
     */
    public void setInstantSearchList(AskAnswerInstantSearch answerInitData) {
        ListView listView = aQuery.id(R.id.listSearch).getListView();
        aQuery.id(R.id.search_centerLayout).gone();
        Utils.listLoadMoreComplete(listView);
        // Instant search signals progress with the bar rather than the dialog, so the bar is
        // hidden here.
        hideProgressBar();
        aQuery.id(R.id.search_topLayoutID).gone();  
        if(newSearch) {
           startInitialSearch(listView);
        }
        boolean isNoSearch = false;
        if(answerInitData == null) {
            if(listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
                isNoSearch = true;
                setNoSearchResultsView(listView);
            }
            if(isNoSearch == false) {
                CommonUtils.showToast(context, context.getResources().getString(R.string.NO_RESULT_FOUND));
            }
        } else {
            Utils.setGAEvent(GAConstants.CATEGORY_ANA_SEARCH, GAConstants.ACTION_ANA_SEARCH_RESULTS, GAConstants.LABEL_ANA_QUESTION, context);
            aQuery.id(R.id.search_centerLayout).gone();
            // startInstantSearchSearch sets newSearch, so the list is normally cleared just above
            // and a new InstantSearchListAdapter is built. answerInitData stays null after this
            // path.
            if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
                InstantSearchListAdapter InstantSearchAdapter = new InstantSearchListAdapter(context,R.layout.askandanswer_rowitem,answerInitData, listView, searchKeyword);
                listView.setAdapter(InstantSearchAdapter);
            }            
            
            ((LoadMoreListView)listView).onLoadMoreComplete();
        }
    }
    /**
     * sets the button actions.
     * @param aQuery 
     */
    public void searchButtonClick(AQuery aQuery) {
        // search_modify only moves focus back to the search box.
        aQuery.id(R.id.search_modify).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchEdittext.requestFocus();
                InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        });
        
      aQuery.id(R.id.search_ask).clicked(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
              // Both ask buttons open AskQuestionActivity carrying the current keyword.
              CommonUtils.openActivity(context, searchKeyword, AskQuestionActivity.class, false, null , 1);
          }
      });
      aQuery.id(R.id.search_askaquestionButtonId).clicked(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
              CommonUtils.openActivity(context, searchKeyword, AskQuestionActivity.class, false, null , 1);
          }
      });
    }

    /**
     * sets the total question found.
     * @param answerInitData
     */
    public void setTotalQuestions(AskandAnswerInitData answerInitData) {
        // The header is made visible even when the count cannot be shown.
        aQuery.id(R.id.search_topLayoutID).visible();
        String totalQString = "0";
        if(answerInitData != null) {
            questionsFetched = answerInitData.getQuestionsFetched();
            totalQString = answerInitData.getTOTALQUESTIONS();
        }
        // A null total leaves the previous totalQuestions and header text in place. Non-numeric
        // text makes parseInt throw NumberFormatException.
        if (totalQString != null) {
            totalQuestions = Integer.parseInt(totalQString);
            aQuery.id(R.id.totalQuestionsId).text(totalQString + " results found");
        }
    }
    /**
    * sets footer view in list view  if data is less than one page.
    * @param answerInitData
    */
    public void setListFooter(AskandAnswerInitData answerInitData) {
        if(answerInitData != null ) {
            // Example: a total of "3" adds the ask-a-question footer; "0" or "12" adds none.
            int size = Integer.parseInt(answerInitData.getTOTALQUESTIONS());
            if(size > 0 && size < 5) {
                View uploadQuestionView = CommonUtils.getLayoutInflater(context).inflate(R.layout.askandanswer_askquestion_rowitem, null);
                uploadQuestionView.findViewById(R.id.search_division).setVisibility(View.VISIBLE);
                aQuery.id(R.id.listSearch).getListView().setTag(uploadQuestionView);
                aQuery.id(R.id.listSearch).getListView().addFooterView(uploadQuestionView);                
                AQuery uploadQuestionViewAQuery = new AQuery(uploadQuestionView);
                // Wires the footer's ask buttons by reusing searchButtonClick on an AQuery rooted
                // at the footer view.
                searchButtonClick(uploadQuestionViewAQuery);
            }
        }
    }
    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.SetListDataListener#setanswerList(com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData)
     */
    @Override
    public void setanswerList(AskandAnswerInitData answerInitData) {
    }
    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.SetListDataListener#cancelListData()
     */
    @Override
    public void cancelListData() {
    }
    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.StartSearchListener#startSearch(java.lang.String)
     */
    @Override
    public void startSearch(final String searchKeyword) {
        // The box loses focus on submit, unlike instant search, which keeps it focusable for more
        // typing.
        searchEdittext.setFocusable(false);
        // A null, empty or whitespace-only keyword gets a toast and no request.
        if(searchKeyword != null && searchKeyword != "" && searchKeyword.trim().length() > 0) {
            Utils.setGAEvent(GAConstants.CATEGORY_ANA_SEARCH, GAConstants.ACTION_ANA_SEARCH, GAConstants.LABEL_ANA_EXECUTE, context);
            // Drops any filter and all paging state so the new keyword starts at page 0
            // unfiltered.
            finalQuestionsFetched = 0;
            if(filterUtils != null) {
                filterUtils.removeFilter();
            }
            this.searchKeyword = searchKeyword;
            filterParentAdapter = null;
            moduleStatus =  "";
            offset = -1;
            newSearch = true;
            getSearchApiResponse(false, searchKeyword);
            // The listener is replaced after the request so load-more uses this keyword.
            setListLoadMoreListener(searchKeyword);
        } else {
            CommonUtils.showToast(context, context.getResources().getString(R.string.ENTER_VALID_KEYWORD));
        }
    }
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_filterViewId: {
                Utils.setGAEvent(GAConstants.CATEGORY_ANA_SEARCH, GAConstants.ACTION_ANA_SEARCH_RESULTS, GAConstants.LABEL_ANA_FILTER, context);
                // data is set only once a filter result has come back. When it is present, the
                // previous choices are sent back, with 0 for any missing id.
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("boardId", data.getIntExtra("boardId", 0));
                    bundle.putInt("gradeId", data.getIntExtra("gradeId", 0));
                    bundle.putInt("subjectId", data.getIntExtra("subjectId", 0));
                    bundle.putInt("chapterId", data.getIntExtra("chapterId", 0));
                    CommonUtils.openActivity(context, null, FilterActivity.class, true, bundle , 0);
                } else {
                    CommonUtils.openActivity(context, null, FilterActivity.class, true, null , 0);
                }
                break;
            }
        }
    }
    /**
     * sets the filter data.
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void setFilterData(int requestCode, int resultCode, Intent data) {

        this.data = data;
        // From here on, load-more pages come from FilterUtils.
        moduleStatus = "filter_search";
        ListView list = aQuery.id(R.id.listSearch).getListView();
        // The adapter is taken once and reused over repeated filter changes until a new search
        // clears it. The cast expects a SearchListAdapter inside a HeaderViewListAdapter.
        if(filterParentAdapter == null) {
            if(list.getAdapter() != null) {
                filterParentAdapter = (SearchListAdapter)((HeaderViewListAdapter)list.getAdapter()).getWrappedAdapter();
            } else {
                filterParentAdapter = null;
            }
        }
        filterUtils = Utils.setFilterData(requestCode, resultCode, data, context, aQuery, moduleStatus,
                R.id.search_filterViewId, searchKeyword, R.id.listSearch, filterParentAdapter, null);
        filterUtils.setFiltered(true);
    }
    /* (non-Javadoc)
     * @see com.quavodor.school.modules.askandanswer.utils.SetFilterListListener#setFilterList(com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData, boolean)
     */
    @Override
    public void setFilterList(AskandAnswerInitData askandAnswerInitData, boolean isLoadMore) {
        // A first filtered page resets the count and sets newSearch so setList clears the list
        // before showing it; later pages are appended.
        if (false == isLoadMore) {
            finalQuestionsFetched = 0;
            newSearch = true;
        }
        setList(askandAnswerInitData);
    }
    /**
     * starts an instant search for the typed keyword.
     * @param searchKeyword 
     */
    public void startInstantSearchSearch(final String searchKeyword) {
        searchEdittext.setFocusable(true);
        // Input from doMySearch has two or more characters, but whitespace-only input such as "  "
        // still gets the toast here.
        if(searchKeyword != null && searchKeyword != "" && searchKeyword.trim().length() > 0) {
            aQuery.id(R.id.search_topLayoutID).gone(); 
            Utils.setGAEvent(GAConstants.CATEGORY_ANA_SEARCH, GAConstants.ACTION_ANA_SEARCH, GAConstants.LABEL_ANA_EXECUTE, context);
            finalQuestionsFetched = 0;
            if(filterUtils != null) {
                filterUtils.removeFilter();
            }
            this.searchKeyword = searchKeyword;
            filterParentAdapter = null;
            moduleStatus =  "";
            offset = -1;
            newSearch = true;
            // Same reset as startSearch, but it calls the instant API and sets the load-more
            // listener that sends no requests.
            getInstantSearchApiResponse(false, searchKeyword);
            setInstantListLoadMoreListener(searchKeyword);
        } else {
            CommonUtils.showToast(context, context.getResources().getString(R.string.ENTER_VALID_KEYWORD));
        }
    }
    public void getInstantSearchApiResponse(boolean isLoadMore, String keyWord) {
        if (NetworkUtils.isConnected(context.getApplicationContext())) {
            CommonConstants.isFirst = false;
            CommonConstants.start = false;
            CommonConstants.xx = 0;
            SearchUtils.isLoadMore = isLoadMore;
            if (false == isLoadMore) {
                CommonConstants.size = 0;
                CommonConstants.counter = 0;
                // Uses the progress bar instead of the dialog, so typing is not blocked.
                showProgressBar();

            }
            offset++;
            // Sent through the shared searchTask, so doMySearch can cancel it by this tag.
            searchTask.instantSearchAskAnswer("ASKANSWER_INSTANT_SEARCH_TAG", offset, 10, keyWord);
        } else {
            Utils.listLoadMoreComplete(aQuery.id(R.id.listSearch).getListView());
            newSearch = false;
            if(!isLoadMore) {
                CommonUtils.showToast(context, "No Internet Access! Please check your network settings and try again.");
            }
        }
    }
    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        MLog.d("ApiParser","onAPIResponse"+appData);
        // Each tag maps to one result type; other tags are ignored. A null appData still reaches
        // setList or setInstantSearchList, which show the no-results state.
        if(requestTag.equals("ASKANSWER_SEARCH_TAG")){
            setList((AskandAnswerInitData)appData);
        }
        if(requestTag.equals("ASKANSWER_INSTANT_SEARCH_TAG")){
            setInstantSearchList((AskAnswerInstantSearch)appData);
        }
        
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        MLog.d("ApiParser","onInternalServerError message");
        // Server and parsing failures share one recovery path for both request tags.
        onSearchFailed();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        MLog.d("ApiParser","onAPIParsingException message");
        onSearchFailed();
    }

    private void onSearchFailed() {
        // The failed page is asked for again by the next load-more.
        offset--;
        // Closes whichever indicator was shown and stops the load-more spinner, so a scroll can
        // retry the page.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        hideProgressBar();
        Utils.listLoadMoreComplete(aQuery.id(R.id.listSearch).getListView());
    }
    

}
