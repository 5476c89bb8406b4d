/*
 * Reads and writes member rows in the person table of the ihosdb SQLite database through
 * AiHosDatabaseHelper. Each static method opens its own database handle and closes it before
 * returning, so no connection is shared between calls. saveMember maps a Member's fields to
 * columns and inserts or updates by guid. queryByCondition builds a WHERE clause from the fields
 * of a MemberQueryCondition that are set and maps each row back to a Member, and
 * queryMemberByPhone reuses it for a mobile search limited to the current user. Deletion and
 * contact-time updates work directly on guid and mobile.
 */
package com.syrolor.ihosapp.modules.membermgr;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrolor.ihosapp.db.AiHosDatabaseHelper;
import com.syrolor.ihosapp.enums.Fitment;
import com.syrolor.ihosapp.enums.ImportantLevel;
import com.syrolor.ihosapp.enums.MemberOrderType;
import com.syrolor.ihosapp.enums.NeedType;
import com.syrolor.ihosapp.enums.PropertyType;
import com.syrolor.ihosapp.enums.SincerityLevel;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.util.DatetimeUtils;
import com.syrolor.ihosapp.util.Guid;
import com.syrolor.ihosapp.util.StringUtils;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 下线数据操作类
 *
 */
public class MemberDAO {
	
	/**
	 * 保存下线
	 * @param activity 上下文
	 * @param m 下线实体
	 * @return 保存结果成功失败
	 *
	 */
	public static boolean saveMember(Activity activity,Member m){
		// False when the insert fails or the update finds no row to change.
		boolean result = true;
	
		// Only fitment is null-checked; need type, property type, sincerity level and important
		// level are dereferenced directly, so each must be set on m before saving.
		ContentValues values = new ContentValues();
		values.put("need_type", m.getNeedType().getValue());
		values.put("user_call",m.getUserCall());
		values.put("mobile",m.getMobile());
		values.put("sex", m.getSex());
		values.put("email",m.getEmail());
		values.put("property_type",m.getPropertyType().getValue());
		values.put("town_code",m.getTownCode());
		values.put("town_name",m.getTownName());
		values.put("plate_code",m.getPlateCode());
		values.put("plate_name",m.getPlateName());
		// A missing fitment is stored as 0, which queryByCondition reads back as null because it
		// maps only values above 0.
		values.put("fitment",m.getFitment()!=null?m.getFitment().getValue():0);
		values.put("total_floor",m.getTotalFloor());
		values.put("cur_floor",m.getCurFloor());
		values.put("room_num",m.getRoomNum());
		values.put("hall_num",m.getHallNum());
		values.put("min_price",m.getMinPrice());
		values.put("max_price",m.getMaxPrice());
		values.put("min_area",m.getMinArea());
		values.put("max_area",m.getMaxArea());
		values.put("remark",m.getRemark());
		values.put("sincerity_level",m.getSincerityLevel().getValue());
		values.put("add_time",m.getAddTime());
		values.put("last_visit_time",m.getLastVisitTime());
		values.put("sc_do_time",m.getScDoTime());
		values.put("sc_plan_time",m.getScPlanTime());
		values.put("sc_thing",m.getScThing());
		values.put("important_level",m.getImportantLevel().getValue());
		values.put("stat",m.getStat());
		values.put("etag",m.getEtag());
		
		// An empty guid marks a new member: it gets a fresh guid and is inserted. Otherwise the
		// row with that guid is updated.
		boolean isAdd = StringUtils.isEmpty(m.getGuid());
				
		AiHosApplication aiHosApp = (AiHosApplication) activity.getApplication();
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(activity, "ihosdb");
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		
		// The owner is overwritten with the logged-in user name both in the row and in the passed
		// Member, so the caller's object matches what was stored.
		values.put("owner", aiHosApp.getUserName());
		m.setOwner(aiHosApp.getUserName());
		if(isAdd){
			// The new guid is written into m before the insert, so the caller's object keeps it
			// even when insert returns -1.
			m.setGuid(Guid.newGuid());
			values.put("guid", m.getGuid());
			result = readableDatabase.insert("person", null, values) != -1;
		}else{
			result = readableDatabase.update("person", values,"guid =  ? ", new String[]{m.getGuid()}) > 0;
		}
		readableDatabase.close();
		
		return result;
	}
	
	
	/**
	 * 按参数查询下线信息 默认查询所有下线
	 * @param activity 上下文
	 * @param qCondition 下线查询对象
	 * @return 客户信息实体链表
	 *
	 */
	public static List<Member> queryByCondition(Context activity,MemberQueryCondition qCondition){
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(activity, "ihosdb");
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		
		Cursor c =null;
		List<Member> members = new LinkedList<Member>();
		int column =0;
		try{
			// whereParts and args grow in step, so each ? placeholder lines up with the argument
			// at the same position; a clause added without its argument would shift every later
			// binding.
			List<String> whereParts = new LinkedList<String>();
			List<String> args = new LinkedList<String>();
			
			if(StringUtils.isNotEmpty(qCondition.getGuid())){
				whereParts.add("guid =  ? ");
				args.add(String.valueOf(qCondition.getGuid()));
			}
			
			if(qCondition.getOwner()!=null){
				whereParts.add("owner =  ? ");
				args.add(String.valueOf(qCondition.getOwner()));
			}
			
			// Numeric filters treat 0 as not set, so a stat, area, price or room count of 0 or
			// less cannot be searched for.
			if(qCondition.getStat()>0){
				whereParts.add("stat =  ? ");
				args.add(String.valueOf(qCondition.getStat()));
			}
			
			if(qCondition.getNeedType()!=null)
			{
				whereParts.add("need_type =  ?  ");
				args.add(String.valueOf(qCondition.getNeedType().getValue()));
			}
			
			if(qCondition.getPropertyType()!=null)
			{
				whereParts.add("property_type =  ?  ");
				args.add(String.valueOf(qCondition.getPropertyType().getValue()));
			}
			if(qCondition.getMinArea()>0)
			{
				// Area and price filters test containment: the row's own range must lie inside the
				// requested one. For example, min_area 80 with max_area 120 matches a row stored
				// as 90 to 110 but not one stored as 70 to 110.
				whereParts.add("min_area >=  ?  ");
				args.add(String.valueOf(qCondition.getMinArea()));
			}
			if(qCondition.getMaxArea()>0)
			{
				whereParts.add("max_area <=  ?  ");
				args.add(String.valueOf(qCondition.getMaxArea()));
			}
			if(qCondition.getMinPrice()>0)
			{
				whereParts.add("min_price >= ?  ");
				args.add(String.valueOf(qCondition.getMinPrice()));
			}
			if(qCondition.getMaxPrice()>0)
			{
				whereParts.add("max_price <=  ?  ");
				args.add(String.valueOf(qCondition.getMaxPrice()));
			}
			if(qCondition.getRoomNum()>0)
			{
				whereParts.add("room_num =  ?  ");
				args.add(String.valueOf(qCondition.getRoomNum()));
			}
			if(StringUtils.isNotEmpty(qCondition.getUserCall()))
			{
				whereParts.add("user_call like  ?  ");
				// Name and mobile are substring matches after trimming: an input of " 1380 "
				// becomes %1380% and matches any value containing 1380.
				args.add(String.valueOf("%" + qCondition.getUserCall().trim() + "%"));
			}
			
			if(StringUtils.isNotEmpty(qCondition.getMobile()))
			{
				whereParts.add("mobile like  ?  ");
				args.add(String.valueOf("%" + qCondition.getMobile().trim() + "%"));
			}
			
			// The default order puts lower stat values first, then the most recently contacted,
			// then the newest added.
			String orderBy = "stat ASC ,last_visit_time DESC ,add_time DESC ";
			
			//最近跟进排序
			if(qCondition.getOrderType()==MemberOrderType.AS_SCHEDULE_TIME.getValue()){
				// Schedule ordering also drops rows whose sc_do_time is not later than the value
				// DatetimeUtils.getTime gives for one month ago. Calendar clamps the month step,
				// so a run on the 31st uses the last valid day of the previous month.
				whereParts.add("sc_do_time >   ?  ");
	  			Calendar cal=Calendar.getInstance();
	  			cal.add(Calendar.MONTH, -1);
				args.add(DatetimeUtils.getTime(cal.getTimeInMillis()));
				orderBy = "stat ASC ,sc_do_time ASC";
			}
			
			//重要程度
			if(qCondition.getOrderType()==MemberOrderType.AS_IMPORTANT_LEVEL.getValue()){
				
				// Important-level ordering changes only the sort and adds no filter.
				orderBy = "stat ASC ,important_level ASC,last_visit_time DESC";
			}
			
			c = readableDatabase.query(false, "person",null,StringUtils.join(whereParts, " and "),args.toArray(new String[0]), null, null,orderBy,"");
			// On an empty result moveToFirst fails and isAfterLast is true, so the loop body never
			// runs and an empty list is returned.
			c.moveToFirst();
			while(c.isAfterLast()==false){
				Member member = new Member();
				// Columns are looked up by name for every row; getColumnIndex returns -1 for a
				// column the table lacks.
				column = c.getColumnIndex("guid");
				member.setGuid(c.getString(column));
				
				column = c.getColumnIndex("need_type");
				// Each enum column is converted through that enum's valueOf(int); only fitment
				// treats 0 as absent.
				member.setNeedType(NeedType.valueOf(c.getInt(column)));
				
				column = c.getColumnIndex("user_call");
				member.setUserCall(c.getString(column));
				
				column = c.getColumnIndex("sex");
				member.setSex(c.getInt(column));
				
				column = c.getColumnIndex("mobile");
				member.setMobile(c.getString(column));
				
				column = c.getColumnIndex("email");
				member.setEmail(c.getString(column));
				
				column = c.getColumnIndex("property_type");
				member.setPropertyType(PropertyType.valueOf(c.getInt(column)));
				
				column = c.getColumnIndex("town_code");
				member.setTownCode(c.getString(column));
				
				column = c.getColumnIndex("town_name");
				member.setTownName(c.getString(column));
				
				column = c.getColumnIndex("plate_code");
				member.setPlateCode(c.getString(column));
				
				column = c.getColumnIndex("plate_name");
				member.setPlateName(c.getString(column));
				
				column = c.getColumnIndex("fitment");
				int fitment = c.getInt(column);
				member.setFitment(fitment>0?Fitment.valueOf(fitment):null);
				
				column = c.getColumnIndex("room_num");
				member.setRoomNum(c.getInt(column));
				
				column = c.getColumnIndex("hall_num");
				member.setHallNum(c.getInt(column));
				
				column = c.getColumnIndex("min_price");
				member.setMinPrice(c.getDouble(column));
				
				column = c.getColumnIndex("max_price");
				member.setMaxPrice(c.getDouble(column));
				
				column = c.getColumnIndex("min_area");
				member.setMinArea(c.getDouble(column));
				
				column = c.getColumnIndex("max_area");
				member.setMaxArea(c.getDouble(column));
				
				column = c.getColumnIndex("remark");
				member.setRemark(c.getString(column));
				
				column = c.getColumnIndex("cur_floor");
				member.setCurFloor(c.getInt(column));
				
				column = c.getColumnIndex("total_floor");
				member.setTotalFloor(c.getInt(column));
				

				column = c.getColumnIndex("sincerity_level");
				member.setSincerityLevel(SincerityLevel.valueOf(c.getInt(column)));
				
				column = c.getColumnIndex("add_time");
				member.setAddTime(c.getString(column));
								
				column = c.getColumnIndex("last_visit_time");
				member.setLastVisitTime(c.getString(column));
			
				column = c.getColumnIndex("sc_do_time");
				member.setScDoTime(c.getString(column));
				
				column = c.getColumnIndex("sc_plan_time");
				member.setScPlanTime(c.getString(column));
	
				column = c.getColumnIndex("sc_thing");
				member.setScThing(c.getString(column));
				
				column = c.getColumnIndex("important_level");
				member.setImportantLevel(ImportantLevel.valueOf(c.getInt(column)));
				
				column = c.getColumnIndex("stat");
				member.setStat(c.getInt(column));
				
				column = c.getColumnIndex("etag");
				member.setEtag(c.getInt(column));	
				
				members.add(member);
				c.moveToNext();
			}
			
		}catch(Exception ex){
			// Any exception during the query or the mapping is printed and swallowed, and the
			// members collected so far are still returned, so a failure partway through gives a
			// partial list instead of an error.
			ex.printStackTrace();
		}
		finally{
			// The cursor and the database are closed on both the normal and the exception path.
			if(c!=null)
				c.close();
			readableDatabase.close();
		}
		
		return members;
	}
	
	
	/**
	 * 依据手机号查找下线
	 * @param context 上下文
	 * @param mobile 下线手机号
	 * @return 下线信息对象
	 *
	 */
	public static Member queryMemberByPhone(Context context,String mobile){
		MemberQueryCondition qCondition = new MemberQueryCondition();
		// The owner filter is added only when the context is an Activity; with any other Context
		// the search covers every owner's members.
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			AiHosApplication aiHosApp = (AiHosApplication) activity.getApplication();
			qCondition.setOwner(aiHosApp.getUserName());
		}

		// The mobile is matched as a substring, so a short number can match several members; the
		// first returned is the top row of the default order, which is lowest stat, then latest
		// contact.
		qCondition.setMobile(mobile);
		List<Member> members = queryByCondition(context, qCondition);
		// only the first match is returned
		return members.size()==0?null:members.get(0);
	}
	
	/**
	 * 根据GUID删除下线
	 * @param activity 上下文
	 * @param guid 下线guid
	 * @return 删除结果成功失败
	 *
	 */
	public static boolean delMember(Activity activity,String guid){
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(activity, "ihosdb");
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		// The row count from delete is discarded, so true is returned whether or not any row had
		// this guid.
		writableDatabase.delete("person", "guid =  ? ",new String[]{guid});					
		writableDatabase.close();
		
		return true;
	}
	
	
	/**
	 * 更新下线联系时间
	 *
	 */
	public static boolean updateMemberContactTime(Context activity,String phoneNum){
		AiHosDatabaseHelper dbHelper = new AiHosDatabaseHelper(activity, "ihosdb");
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("last_visit_time",DatetimeUtils.getCurrentTime());
		// Every member whose mobile contains phoneNum gets the current time, for all owners since
		// no owner condition is applied; phoneNum 1234 also touches 5123456. The method returns
		// true regardless of how many rows changed.
		writableDatabase.update("person", values, "mobile like   ? ", new String[]{"%"+phoneNum+"%"});					
		writableDatabase.close();
		
		return true;
	}
	
	
}
