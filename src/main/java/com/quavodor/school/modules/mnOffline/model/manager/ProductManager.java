/*
 * Stores and reads a user's purchases in a local ORMLite database and answers whether the user has
 * paid for a grade, a course, live classes or chat doubt help. Server lists come in through the
 * persist and save methods: purchase detail rows are added without duplicates, while product
 * access and access rows replace whole tables. After purchase rows are added, the first row gets
 * the current time as its start date and a shared preference is set when all rows share one end
 * date. Reads are filtered by the logged-in user id from QuavodorApplication, and purchase-detail
 * reads return a row only while its start–end window is open. Database errors are caught and
 * turned into null, false or empty results, so callers never see a SQLException.
 */
package com.quavodor.school.modules.mnOffline.model.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.constant.UserConstant;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.mnOffline.model.data.ProductAccessData;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.purchase.model.data.AccessData;
import com.quavodor.school.utils.SharedPrefUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every query here goes through the helper from getHelper() on the Manager base class, so any
 * constructor used must leave the base able to supply it.
 */
public class ProductManager extends Manager {
	 
	public ProductManager(ApiParser apiParser,
			OnAPIResponseListener apiResponseListener) {
		super(apiParser, apiResponseListener);
	}
	
	/**
	 * checkIsSimultaneousProduct builds a ProductManager with this constructor to fetch the
	 * multi-grade list.
	 */
	public ProductManager() {

	}

    /**
     * Passes the DAO on to the Manager base class.
     */
    public ProductManager(Dao dao) {
        super(dao);
    }
    


    // returns the user's first purchased product without a salt key, if it is still valid
    public PurchaseDetailData getOfflineProductForNavigation(int boardId,
          int gradeId, int courseId){
        // Only the first row matters: the query has no ordering, so which row that is depends on
        // the database.
        List<PurchaseDetailData> productDetatils = null;
        try {
            Dao<PurchaseDetailData, Integer> purchaseDetailDao = getHelper()
                    .getPurchaseDetailDao();
            QueryBuilder<PurchaseDetailData, Integer> queryBuilder = purchaseDetailDao
                    .queryBuilder();
            // Filters on the logged-in user and rows whose alohaKey is still null, meaning no salt
            // has been stored yet. The board, grade and course arguments are not part of the
            // query.
            Where<PurchaseDetailData, Integer> where = queryBuilder.where();
            where.eq("userId",
                    QuavodorApplication.getInstance().getLoggedInUserId())
                    .and()
                    .isNull("alohaKey");
            productDetatils = queryBuilder.query();
            if (productDetatils != null && productDetatils.size() > 0) {
                PurchaseDetailData data = productDetatils.get(0);
                // A row past its window is rejected and also triggers deleteContent inside
                // validateOfflineProduct, so calling this can wipe downloaded files.
                boolean isValid = validateOfflineProduct(data.getStartDate(), data.getEndDate());
                if(isValid){
                	return data;	
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // checks for board and grade wise offline content
    public PurchaseDetailData getOfflineProduct(int boardId, int gradeId,
                                                int courseId, String salt, String dataVersion) {
        List<PurchaseDetailData> productDetatils = null;
        try {
            Dao<PurchaseDetailData, Integer> purchaseDetailDao = getHelper()
                    .getPurchaseDetailDao();
            QueryBuilder<PurchaseDetailData, Integer> queryBuilder = purchaseDetailDao
                    .queryBuilder();
            // Matches on user, board and grade. If several rows match, only the first is checked,
            // and null comes back if that one is out of its window.
            Where<PurchaseDetailData, Integer> where = queryBuilder.where();
            where.eq("userId",
                    QuavodorApplication.getInstance().getLoggedInUserId())
                    .and().eq("boardId", boardId).and().eq("gradeId", gradeId);

            productDetatils = queryBuilder.query();
            if (productDetatils != null && productDetatils.size() > 0) {
                PurchaseDetailData data = productDetatils.get(0);
                boolean isValid = validateOfflineProduct(data.getStartDate(), data.getEndDate());
                if(isValid){
                	return data;	
                }
            }
        } catch (SQLException e) {
        }
        return null;
    }

    /**
     * Returns true only when now lies strictly between start and end. If start is empty, nothing
     * is parsed and the result is false. A parse failure in either string leaves a null date,
     * which also gives false. When both dates parse and now is after end, the downloaded content
     * is deleted before returning false. Example: start one day ago and end one day ahead gives
     * true; end one hour ago gives a deletion and false.
     */
    public boolean validateOfflineProduct(String start, String end) {
    	
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    	
    	Date startDate = null;
    	Date endDate = null;
    	if(!TextUtils.isEmpty(start)){
    		try {
    			startDate = format.parse(start);
    			// end is parsed only when start is non-empty, so an empty start never checks end.
    			endDate = format.parse(end);
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    	}
    			
         Date currentDate = new Date();
         if (startDate != null && endDate!= null) {
            
            // If now equals start or end exactly, both tests fail and no deletion happens.
            if (currentDate.after(startDate) && currentDate.before(endDate)) {
            	return true;
            }else if(currentDate.after(endDate)){
            	// expired product: remove the downloaded content
            	FileManager.getInstance().deleteContent();
            }
        }
         return false;
    }

    /**
     * Despite the parameter names, checkIsSimultaneousProduct passes two end dates here. Returns
     * true only when both strings parse to the same instant. An empty first string or a parse
     * failure gives false. Example: two identical end-date strings give true; end dates one second
     * apart give false.
     */
    public boolean validateMultigradeOfflineProduct(String start, String end) {
    	
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    	
    	Date startDate = null;
    	Date endDate = null;
    	if(!TextUtils.isEmpty(start)){
    		try {
    			startDate = format.parse(start);
    			endDate = format.parse(end);
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    	}
         
         if (startDate!= null && endDate!= null) {
            
            if (startDate.compareTo(endDate)==0) {
            	return true;
            }
        }
         return false;
    }

    //persist the product purchase details { boardId gradeId and productId }
    public void persistProductPurchaseDetail(
            final List<PurchaseDetailData> purchaseDetailDataList) {
        MLog.d("data", "data updated");
        try {
            Dao<PurchaseDetailData, Integer> dao= getHelper()
                    .getPurchaseDetailDao();
            // callBatchTasks runs the loop as one ORMLite batch, so the per-row queries and
            // inserts share a single batch call.
            dao.callBatchTasks(new Callable<PurchaseDetailData>() {

                @Override
                public PurchaseDetailData call() throws Exception {

                    for (PurchaseDetailData data : purchaseDetailDataList) {
                    	
                    	QueryBuilder<PurchaseDetailData, Integer> qb = getHelper().getPurchaseDetailDao().queryBuilder(); 
        				// A row counts as already stored when user, product, board and grade all
        				// match. Example: an incoming product that matches an existing row on all
        				// four is skipped, and one with a new grade id is added.
        				qb.where().eq("userId", QuavodorApplication.getInstance().getLoggedInUserId())
        						  .and()
        						  .eq("productId", data.getProductId())
        						  .and()
                          .eq("boardId", data.getBoardId()).and()
                          .eq("gradeId", data.getGradeId());
        				List<PurchaseDetailData> production = qb.query();
        				// A query failure throws out of call, which ends the whole batch and lands
        				// in the outer catch. A failed insert is caught here, so the loop moves on
        				// to the next item.
        				if(production!=null && production.isEmpty()){
        					try {
        						// Existing rows are never reached here because of the empty check,
        						// so this only creates rows and never updates stored ones.
        						getHelper()
        								.getPurchaseDetailDao().createOrUpdate(data);
        					} catch (Exception e) {
        						e.printStackTrace();
        					}
        				}
                        
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Runs even if the batch failed, because the batch exception is caught above.
        setStartDate();
        
        try {
        	 // queryForAll takes every stored row, of any user, and the expiry check below works
        	 // on that list.
        	 List<PurchaseDetailData> allProductsList = getHelper()
                     .getPurchaseDetailDao().queryForAll();
        	 checkIsSimultaneousProduct(allProductsList);
             MLog.d("data", "data");
        } catch (Exception e) {

        }

    }
    
    /**
     * Returns every purchase detail row with no user filter. Any exception gives null rather than
     * an empty list.
     */
    public List<PurchaseDetailData> getAllProductList(){
    	try {
   	         List<PurchaseDetailData> allProductsList = getHelper()
                    .getPurchaseDetailDao().queryForAll();
		         MLog.d("data", "data");
		         return allProductsList;
	       } catch (Exception e) {
	
	       }
    	return null;
    }
    
    public List<BordGradeCourseMap> getMappedProductList(){
    	// The board filter reads the board id from the profile data, so without a profile there is
    	// nothing to match and null is returned.
    	if(QuavodorApplication.getInstance().getNewProfileData() == null){
        	return null;
        }
    	try {
			Dao<BordGradeCourseMap, Integer> dao = getHelper().getBoardGradeCourseMapDao();
			QueryBuilder<BordGradeCourseMap, Integer> qb = dao.queryBuilder();
	        Where<BordGradeCourseMap, Integer> where = qb.where();
	        where.eq("userId",
	                QuavodorApplication.getInstance().getLoggedInUserId()).and()
	                .eq("courseId", QuavodorApplication.getInstance().getCourseId()).and()
	                .eq("boardId", QuavodorApplication.getInstance().getNewProfileData().getBoardId());
	        qb.groupBy("courseId").groupBy("boardId").query();
	        // The list returned comes from this second query, not from the grouped query on the
	        // line before.
	        return qb.query();
    	} catch (Exception e) {
    		e.printStackTrace();
        }
    	return null;
    }
       
    /**
     * purchased grades must have the same expiry
     * 
     */
    private void checkIsSimultaneousProduct(List<PurchaseDetailData> purchaseDetailItems) {

        boolean isSimultaneousActive = false;
        // isSimultaneousActive stays true only when all purchased grades share the same expiry
        if (purchaseDetailItems != null && purchaseDetailItems.size() > 1) {

            PurchaseDetailData firstItem = purchaseDetailItems.get(0);
            for (int i = 1; i < purchaseDetailItems.size(); i++) {
                PurchaseDetailData compareItem = purchaseDetailItems.get(i);

                // Each pass overwrites the flag, so after the loop it holds the result of the last
                // comparison made. That is true only if no comparison failed.
                isSimultaneousActive = validateMultigradeOfflineProduct(firstItem.getEndDate(), compareItem.getEndDate());
                if (!isSimultaneousActive) {
                    // expiry is not same then break
                    break;
                }
            }
        } else {
            // A null list, an empty list or a single row counts as simultaneous. The multi-grade
            // check below still blocks the preference unless the user has at least two rows.
            isSimultaneousActive = true;
        }

        if(isSimultaneousActive){
        	// if multiple grades exist then only make simultaeneousActive to true
        	 List<PurchaseDetailData> multigradeList = new ProductManager().getMultiGradeProducts();
        	 if(multigradeList!= null && multigradeList.size() > 1){
        		 SharedPrefUtils.setSimultaenousActivated(isSimultaneousActive);
        	 }
        }
        
    }

	// sets the current date as start date of the user's first product
	private void setStartDate() {
		// Picks the logged-in user's rows in ascending gradeId order, then ascending boardId. Only
		// the first of these gets the current time as its start date, and this overwrites any
		// earlier start each time it runs.
		List<PurchaseDetailData> productDetatils = null;
		try {

			Dao<PurchaseDetailData, Integer> purchaseDetailsDao = getHelper().getPurchaseDetailDao();

			QueryBuilder<PurchaseDetailData, Integer> qb = purchaseDetailsDao.queryBuilder();
			Where<PurchaseDetailData, Integer> where = qb.orderBy("gradeId", true).orderBy("boardId", true).where();
			where.eq("userId", QuavodorApplication.getInstance().getLoggedInUserId());

			productDetatils = qb.query();
			if (productDetatils != null && productDetatils.size() > 0) {
				// set current date as start date for first item in array
				int i = 0;
				PurchaseDetailData data = productDetatils.get(i);

				if (true) {
					try {
						Date currentTime = new Date();
						// The time is written in the same pattern that validateOfflineProduct
						// parses, so the two must be changed together.
						data.setStartDate(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
								.format(currentTime));
					} catch (Exception e) {

						e.printStackTrace();
					}
					try {
						// The update runs even if formatting failed, in which case the row keeps
						// its old start date.
						int i1 = purchaseDetailsDao.update(data);
						MLog.d("update status", "update status" + i1);
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}

			}
		} catch (SQLException e) {
		}

	}

    //gives the default Offline product if available in db 
    public PurchaseDetailData geOfflineProductOfAnyGrade() {
        // Takes the first stored row for the user whatever its board or grade, and returns it only
        // while its window is open. If that first row has expired, its content is deleted by
        // validateOfflineProduct.
        List<PurchaseDetailData> productDetatils = null;
        try {
            Dao<PurchaseDetailData, Integer> purchaseDetailDao = getHelper()
                    .getPurchaseDetailDao();
            QueryBuilder<PurchaseDetailData, Integer> queryBuilder = purchaseDetailDao
                    .queryBuilder();
            Where<PurchaseDetailData, Integer> where = queryBuilder.where();
            where.eq("userId",
                    QuavodorApplication.getInstance().getLoggedInUserId());

            productDetatils = queryBuilder.query();
            if (productDetatils != null && productDetatils.size() > 0) {
                PurchaseDetailData data = productDetatils.get(0);
                boolean isValid = validateOfflineProduct(data.getStartDate(), data.getEndDate());
                if(isValid){
                	return data;	
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //return details of the purchased product set to null if not found
    public PurchaseDetailData getProductDetailFromProductAccess(ProductAccessData productAccessData){
        List<PurchaseDetailData> purchaseDetailDatas = null;
        try {
            Dao<PurchaseDetailData, Integer> purchaseDetailDo = getHelper()
                    .getPurchaseDetailDao();
            QueryBuilder<PurchaseDetailData, Integer> queryBuilder = purchaseDetailDo
                    .queryBuilder();
            // Looks up the purchase detail rows for the product id in the access record. Calling
            // this with a null productAccessData throws a NullPointerException here, and the
            // SQLException catch does not handle it.
            Where<PurchaseDetailData, Integer> where = queryBuilder.where();
            where.eq("userId",
                    QuavodorApplication.getInstance().getLoggedInUserId())
                    .and()
                    .eq("productId", productAccessData.getProductId());
            purchaseDetailDatas = queryBuilder.query();
            if (purchaseDetailDatas != null && purchaseDetailDatas.size() > 0) {
                PurchaseDetailData data = purchaseDetailDatas.get(0);
                boolean isValid = validateOfflineProduct(data.getStartDate(), data.getEndDate());
                if(isValid){
                    return data;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    public PurchaseDetailData geProductsBoardGradeWise(int boardId, int gradeId) {
        List<PurchaseDetailData> purchaseDetailDatas = null;
        try {
            Dao<PurchaseDetailData, Integer> purchaseDetailDao = getHelper()
                    .getPurchaseDetailDao();
            // The query builder comes from a second getPurchaseDetailDao call, so the local DAO
            // above is not used by the query.
            QueryBuilder<PurchaseDetailData, Integer> queryBuilder = getHelper().getPurchaseDetailDao().queryBuilder();
            Where<PurchaseDetailData, Integer> where = queryBuilder.where();
            where.eq("userId",
                    QuavodorApplication.getInstance().getLoggedInUserId())
                    .and().eq("boardId", boardId).and()
                    .eq("gradeId", gradeId);
            purchaseDetailDatas = queryBuilder.query();
            if (purchaseDetailDatas != null && purchaseDetailDatas.size() > 0) {
                PurchaseDetailData data = purchaseDetailDatas.get(0);
                boolean isValid = validateOfflineProduct(data.getStartDate(), data.getEndDate());
                if(isValid){
                	return data;	
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void updateOfflineProduct(int boardId, int gradeId, int courseId, String salt, String dataVersion) {
        // The lookup returns a row only while it is within its window, so an expired or missing
        // product is left unchanged.
        PurchaseDetailData data = getOfflineProduct(boardId, gradeId,
                courseId, null, null);
        if (data != null) {
            // The salt and the data version are written by two separate DAO updates. An empty salt
            // skips the first and keeps the stored key.
            updateSalt(salt, data);
            updateDataVersion(dataVersion, data);
        }

        try {
            Dao<PurchaseDetailData, Integer> purchaseDetailsDao = getHelper().getPurchaseDetailDao();
            // This read-back of all rows goes only to a debug log, and any failure here is
            // ignored.
            List<PurchaseDetailData> t = purchaseDetailsDao.queryForAll();
            MLog.d("data", "data");
        } catch (Exception e) {

        }

    }

    // updates the salt of the given product
    private void updateSalt(String salt, PurchaseDetailData data) {
        // An empty or null salt and a null row both skip the write.
        if (!TextUtils.isEmpty(salt) && data != null) {
            data.setAlohaKey(salt);
            try {
                Dao<PurchaseDetailData, Integer> purchaseDetailsDao = getHelper().getPurchaseDetailDao();
                int i = purchaseDetailsDao.update(data);
                MLog.d("update status", "update status" + i);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }
    
    // updates the salt and data version of all of the user's products
    public void updateSalt(String salt, String dataversion) {
    	
    	List<PurchaseDetailData> productDetatils = null;
		try {

			Dao<PurchaseDetailData, Integer> purchaseDetailsDao = getHelper().getPurchaseDetailDao();

			QueryBuilder<PurchaseDetailData, Integer> qb = purchaseDetailsDao.queryBuilder();
			Where<PurchaseDetailData, Integer> where = qb.where();
			where.eq("userId", QuavodorApplication.getInstance().getLoggedInUserId());

			productDetatils = qb.query();
			if (productDetatils != null && productDetatils.size() > 0) {
				for(PurchaseDetailData data: productDetatils){
					updateSalt(salt, data);
					updateDataVersion(dataversion, data);
				}

			}
			qb.query();
            MLog.d("data", "data updated");
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    // set dataversion for offline content
    private void updateDataVersion(String dataVersion, PurchaseDetailData data){
        // A non-numeric dataVersion makes Integer.parseInt throw NumberFormatException. The catch
        // below handles only SQLException, so that exception reaches the caller.
        if (!TextUtils.isEmpty(dataVersion) && data != null) {
            data.setDataVersion(Integer.parseInt(dataVersion));
            try {
                Dao<PurchaseDetailData, Integer> purchaseDetailsDao = getHelper().getPurchaseDetailDao();
                int i = purchaseDetailsDao.update(data);
                MLog.d("update status", "update status" + i);
            } catch (SQLException e) {
            	e.printStackTrace();
        	}
    	}
    }
    
    /**
     * Replaces the product access table with the given list. A null or empty list keeps the
     * existing rows, since the table is cleared only when there is data to insert.
     */
    public void persistProductAccessDetail(
            final List<ProductAccessData> productAccessDataList) {
        try {
        	if(!(productAccessDataList == null || productAccessDataList.isEmpty())){
        		// clearTable removes every row in the table, for all users, not just the logged-in
        		// one.
        		TableUtils.clearTable(getHelper().getConnectionSource(), ProductAccessData.class);
        	}			
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        try {
            Dao<ProductAccessData, Integer> dao = getHelper()
                    .getProductAccessDao();
            // With a null list the loop throws inside call, and the outer catch prints it, so
            // nothing is inserted.
            dao.callBatchTasks(new Callable<ProductAccessData>() {

                @Override
                public ProductAccessData call() throws Exception {

                    for (ProductAccessData data : productAccessDataList) {
                        try {
                            // Each failed insert is caught on its own, so the other rows still go
                            // in.
                            getHelper()
                                    .getProductAccessDao().create(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
	public Set<Integer> getCurrentGradePaidCourseIds(
			Set<Integer> currentGradeCourses) {
		// Works on a new set, so retainAll changes only this copy. Example: paid courses {3, 5, 7}
		// with current grade courses {5, 9} give {5}.
		Set<Integer> paidCourseIds = new HashSet<Integer>(
				getPaidCourseIdsSet());

		paidCourseIds.retainAll(currentGradeCourses);

		return paidCourseIds;
	}
	
    /**
     * Joins the distinct course ids from the access table with commas. Example: rows for courses
     * 3, 3 and 5 give "3,5". A failed query gives null, while an empty table gives an empty
     * string.
     */
    public String getPaidCourseIdsCommaSeparated() {
		List<String> subList = new ArrayList<String>();
		GenericRawResults<String[]> paidCourses = null;
		try {
			paidCourses = getHelper().getProductAccessDao().queryRaw(
					"SELECT DISTINCT courseId FROM ProductAcess");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (paidCourses != null) {
			for (String[] result : paidCourses) {
				subList.add(result[0]);
			}
			return TextUtils.join(",", subList);
		}

		return null;
	}
    
	/**
	 * Each course id string is parsed with 0 passed as the fallback to Utils.parseInt. A failed
	 * query gives an empty set rather than null.
	 */
	public Set<Integer> getPaidCourseIdsSet() {
		Set<Integer> paidCourseIds = new HashSet<Integer>();
		GenericRawResults<String[]> paidCourses = null;
		try {
			paidCourses = getHelper().getProductAccessDao().queryRaw(
					"SELECT DISTINCT courseId FROM ProductAcess");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (paidCourses != null) {
			for (String[] result : paidCourses) {
				paidCourseIds.add(Utils.parseInt(result[0], 0));
			}
		}

		return paidCourseIds;

	}
	
	public boolean isPaidForAnyLiveClass() {
		boolean isPaidForLiveClass = false;
		try {

			Dao<ProductAccessData, Integer> purchaseDetailDao = getHelper()
					.getProductAccessDao();
			QueryBuilder<ProductAccessData, Integer> queryBuilder = purchaseDetailDao
					.queryBuilder();
			Where<ProductAccessData, Integer> where = queryBuilder.where();
			where.not().eq("isLive", 0);
			if (queryBuilder.countOf() > 0) {
				isPaidForLiveClass = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return isPaidForLiveClass;
	}

    public List<ProductAccessData> getProductAccessList(){
        try {
            Dao<ProductAccessData, Integer> purchaseDetailsDao = getHelper()
                    .getProductAccessDao();

            QueryBuilder<ProductAccessData, Integer> qb = purchaseDetailsDao.queryBuilder();

            // Grouping by courseId gives one row per course. Any exception gives null.
            return qb.groupBy("courseId").query();

        } catch (Exception e) {

        }
        return null;
    }
	
	public boolean isPaidForCurrentSelectedCourse() {

		String courseId = QuavodorApplication.getInstance().getCourseId();
		// An empty or null current course id counts as not paid without querying.
		if(!TextUtils.isEmpty(courseId)){
			return isPaidForCourse(courseId);
		}

		return false;

	}

    /*
    * tells whether the user has purchased the course or not
    * */
    public boolean isPaidForCourse(String courseId) {
        // True when at least one access row exists for the logged-in user and this course. Any
        // exception, including a failed query, gives false.
        try {
            Dao<ProductAccessData, Integer> purchaseDetailsDao = getHelper()
                    .getProductAccessDao();

            QueryBuilder<ProductAccessData, Integer> qb = purchaseDetailsDao.queryBuilder();
            Where<ProductAccessData, Integer> where = qb.groupBy("courseId").where();
            where.eq("userId", QuavodorApplication.getInstance().getLoggedInUserId())
                    .and()
                    .eq("courseId", courseId);

            List<ProductAccessData> products = qb.query();
            if (products != null && products.size() > 0) {

                return true;

            }

        } catch (Exception e) {

        }
        return false;
    }

    /*
    * if the user has purchased the course, returns its product access;
    * if there is no purchase it returns null
    * */
    public ProductAccessData getPaidProductCourseWise(String courseId) {
        // Same lookup as isPaidForCourse, but it returns the first matching access row instead of
        // a flag, and null when there is none or the query fails.
        try {
            Dao<ProductAccessData, Integer> purchaseDetailsDao = getHelper()
                    .getProductAccessDao();

            QueryBuilder<ProductAccessData, Integer> qb = purchaseDetailsDao.queryBuilder();
            Where<ProductAccessData, Integer> where = qb.groupBy("courseId").where();
            where.eq("userId", QuavodorApplication.getInstance().getLoggedInUserId())
                    .and()
                    .eq("courseId", courseId);

            List<ProductAccessData> products = qb.query();
            if (products != null && products.size() > 0) {

                return products.get(0);

            }

        } catch (Exception e) {

        }
        return null;
    }
	
	public String getAllPaidCourseIds() {

		// Builds on the one-row-per-course list from getProductAccessList. An empty or failed list
		// gives an empty string rather than null.
		List<ProductAccessData> paidProducts = getProductAccessList();

		List<String> subList = new ArrayList<String>();
		if (paidProducts != null && paidProducts.size() > 0) {
			for (ProductAccessData data : paidProducts) {
				if (!subList.contains(data.getCourseId())) {
					// Each id is turned into a string before it is added, and the contains check
					// above looks for the raw value returned by getCourseId.
					subList.add(data.getCourseId() + "");
				}
			}
			return TextUtils.join(",", subList);
		}
		return "";
	}

    // gives the provided grade product from product access
    public ProductAccessData geProductBoardGradeWise(int boardId, int gradeId, int courseId) {
        try {
            Dao<ProductAccessData, Integer> purchaseDetailsDao = getHelper().getProductAccessDao();
            QueryBuilder<ProductAccessData, Integer> qb = purchaseDetailsDao.queryBuilder();
            // Matches on user, board and grade, and returns the first row found. The courseId
            // argument is not part of the query.
            Where<ProductAccessData, Integer> where = qb.where();
            where.eq("userId", QuavodorApplication.getInstance().getLoggedInUserId())
                    .and()
                    .eq("boardId", boardId)
                    .and()
                    .eq("gradeId", gradeId);
            List<ProductAccessData> products = qb.query();
            if (products != null && products.size() > 0) {

                return products.get(0);


            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // gives the list of all products available in PurchaseDetail
    public List<PurchaseDetailData> getMultiGradeProducts() {
        // Returns all of the user's purchase detail rows, and null when there are none or the
        // query fails. checkIsSimultaneousProduct relies on that null and on the size to decide
        // whether the user has more than one grade.
        List<PurchaseDetailData> purchaseDetailsList = null;
        try {

            Dao<PurchaseDetailData, Integer> purchaseDetailsDao = getHelper().getPurchaseDetailDao();

            QueryBuilder<PurchaseDetailData, Integer> qb = purchaseDetailsDao.queryBuilder();
            Where<PurchaseDetailData, Integer> where = qb.where();
            where.eq("userId", QuavodorApplication.getInstance().getLoggedInUserId());

            purchaseDetailsList = qb.query();
            if(purchaseDetailsList != null && purchaseDetailsList.size() > 0){
                return purchaseDetailsList;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    // deletes the product from PurchaseDetail using provided product
    public void deleteProduct(PurchaseDetailData data) {
        try {
            Dao<PurchaseDetailData, Integer> purchaseDetailDao = getHelper().getPurchaseDetailDao();
            DeleteBuilder<PurchaseDetailData, Integer> deleteBuilder = purchaseDetailDao.deleteBuilder();
            // A row is deleted only when id, user, board, grade and product all match the given
            // object. Passing null throws on the first getter, and the catch below handles it. The
            // logged count is the number of rows removed.
            deleteBuilder.where()
                    .eq("id", data.getId())
                    .and()
                    .eq("userId", QuavodorApplication.getInstance().getLoggedInUserId())
                    .and()
                    .eq("boardId", data.getBoardId())
                    .and()
                    .eq("gradeId", data.getGradeId())
                    .and()
                    .eq("productId", data.getProductId());

            int i = deleteBuilder.delete();
            MLog.d("status", "" + i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Posts a request for the given user's paid info, limited to active products, with the token
	 * passed to postData. The bracketed keys carry the nested filter fields, and the response is
	 * not handled in this method.
	 */
	public void getOrderSearchPaidInfo(String token, int userId) {
		String url = UserConstant.API_PURCHASE_ORDER_SEARCH_API;
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("data[data][filters][product_active]", "1");
		queryParams.put("data[data][type]", "paid_info");
		queryParams.put("data[data][filters][user_id]", "" + userId);
		postData(url, null, queryParams, token);

	}
	public void saveAccessList(final List<AccessData> accessDataList) {
		try{
			// As in persistProductAccessDetail, the whole access table is emptied only when a
			// non-empty list arrives. If the clear fails, the exception skips the inserts too,
			// since both share one try block.
			if(!(accessDataList == null || accessDataList.isEmpty())){
				TableUtils.clearTable(getHelper().getConnectionSource(), AccessData.class);
			}
			Dao<AccessData, Integer> dao = getHelper().getOrderSearchAccessDao();
			dao.callBatchTasks(new Callable<Void>() {
	
				@Override
				public Void call() throws Exception {
					// Each failed insert is caught and printed, and the loop moves on to the next
					// record.
					for(AccessData data: accessDataList){
						try {
	                        getHelper()
	                                .getOrderSearchAccessDao().create(data);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
					}					
					return null;
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}
	
	/**
	 * True when the logged-in user has at least one access row with isDoubtsOnChat above zero. If
	 * the user id cannot be read as a long, Long.valueOf throws, the catch handles it and the
	 * result is false.
	 */
	public boolean isPaidForDoubtsOnChat(){
		
		boolean isPurchased = false;
		try {
	          Dao<AccessData, Integer> dao = getHelper().getOrderSearchAccessDao();
	          QueryBuilder<AccessData, Integer> qb = dao.queryBuilder();
	          Where<AccessData, Integer> where = qb.where();
	          where.gt("isDoubtsOnChat", 0).and().eq("userId", Long.valueOf("" + QuavodorApplication.getInstance().getLoggedInUserId()));
	          if(qb.countOf()>0){
	        	  isPurchased = true;
	          }
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return isPurchased;
	}
	
	/**
	 * Same as the method above, but limited to access rows for the given subject id.
	 */
	public boolean isPaidForDoubtsOnChat(int subjectId){
		
		boolean isPurchased = false;
		try {
	          Dao<AccessData, Integer> dao = getHelper().getOrderSearchAccessDao();
	          QueryBuilder<AccessData, Integer> qb = dao.queryBuilder();
	          Where<AccessData, Integer> where = qb.where();
	          where.gt("isDoubtsOnChat", 0).and()
	          .eq("subjectId", subjectId).and()
	          .eq("userId", Long.valueOf(""+QuavodorApplication.getInstance().getLoggedInUserId()));
	          if(qb.countOf()>0){
	        	  isPurchased = true;
	          }
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return isPurchased;
	}
}
