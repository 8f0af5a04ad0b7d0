/*
 * Fills a list view with lesson titles, each beside a round bullet whose color shows the lesson's
 * progress. When the adapter is built, it loads progress records for one chapter, subject and
 * textbook from LessonProgressDao and stores them as a map from lesson id to status. getView
 * reuses rows through a holder stored in the row's tag, and setRowData colors each bullet from
 * that map. The map is only filled in the constructor, so progress that changes later, or lessons
 * swapped in through setLessonList, are colored from the records loaded at construction.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.LessonProgressDataNew;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.listener.SpeedScrollListener;
import com.quavodor.school.widget.LessonListCircleBullets;

import java.util.HashMap;
import java.util.List;

public class LessonDraggerListAdapter extends BaseAdapter {

    private Context context;
    private final int mChapterId;
    private final int mSubjectId;
    private final int mTextbookId;
    private List<Lesson> lessonNameList;
    private List<LessonProgressDataNew> lessonLpList;
    /**
     * Maps lesson id to status; if two records share an id, the later one overwrites the earlier.
     */
    private HashMap<Integer,Integer> map;


    /*constructor*/
    public LessonDraggerListAdapter(Context context,SpeedScrollListener scrollListener,List<Lesson> lessonNameList,int subjectId,int textbookId,int chapterId){
        this.setLessonList(lessonNameList);
        this.context = context;
        this.mChapterId = chapterId;
        this.mSubjectId = subjectId;
        this.mTextbookId = textbookId;
        // Must run after the three id fields are set, because the progress query is built from
        // them.
        setDataMapFromProgressList();

    }

    private void setDataMapFromProgressList() {
        lessonLpList = new LessonProgressDao().getLessonData(mChapterId,
                mSubjectId, mTextbookId, 1);
        map = new HashMap<Integer, Integer>();
        for (LessonProgressDataNew lpdn : lessonLpList){
            MLog.e("DEBUG123-","lesson status323232 "+lpdn.getStatus()+" lesson id "+lpdn.getLessonId());
            map.put(lpdn.getLessonId(), lpdn.getStatus());
        }
    }

    public List<Lesson> getLessonList() {
        return lessonNameList;
    }

    public void setLessonList(List<Lesson> list) {
        this.lessonNameList = list;
    }

    @Override
    public int getCount() {
        // A null lesson list counts as empty, so the view shows no rows.
        return (lessonNameList == null) ? 0 : lessonNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only a new row is inflated and tagged with a holder; a recycled row reuses the holder in
        // its tag, which avoids repeated findViewById calls while scrolling.
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.f_lessonlist_text, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        setRowData(position,vh);
        return convertView;
    }

    private void setRowData(int position,ViewHolder holder){

        Lesson currentLesson = getLessonList().get(position);

        // Status 1 gives green, status 0 gives orange, and a lesson with no record gives gray; any
        // other status leaves the bullet untouched, so a recycled row keeps the color from its
        // previous bind.
        if(map.containsKey(currentLesson.getLessonId())){
            MLog.e("DEBUG123-","checking the status"+String.valueOf(map.get(currentLesson.getLessonId())));
            if (map.get(currentLesson.getLessonId())==1){
                holder.circleBullets.setColor(context.getResources().getColor(R.color.lessonlist_green));
            }else if (map.get(currentLesson.getLessonId())==0){
                holder.circleBullets.setColor(context.getResources().getColor(R.color.lessonlist_orange));
            }
        }else{
            holder.circleBullets.setColor(context.getResources().getColor(R.color.lessonlist_gray));
        }
        holder.lessonTitleTv.setText(currentLesson.getLessonTitle());
    }

    private int checkLessonStatus(int lesId){
        return 3;
    }

    class ViewHolder{
        private TextView lessonTitleTv;
        private LessonListCircleBullets circleBullets;

        public ViewHolder(View row){
            lessonTitleTv = (TextView) row.findViewById(R.id.e_lessonlist_subject_txt);
            circleBullets = (LessonListCircleBullets) row.findViewById(R.id.e_lessonlist_subject_bullets);
        }
    }


}
