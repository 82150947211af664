/*
 * Exposes the flight and message API as one method per operation, each forwarding a fixed message
 * id, its request object and a response class name to UmeHttpManager. A single instance holds the
 * UmeHttpManager created from a host and port read from system properties. Operations that take a
 * Context are tracked, so cancelRequest with that context can stop the latest one; bindUser and
 * ifHaveUnReadMsg take no context and cannot be cancelled. init only starts PushService and does
 * not set up HTTP, which happens in getInstance.
 */
package com.mileno.main;

import android.content.Context;
import android.content.Intent;

import com.mileno.data.c2s.C2sParamInf;
import com.mileno.data.c2s.impl.AddFlightSubByAreaRulerReq;
import com.mileno.data.c2s.impl.AddFlightSubByFlightNoRulerReq;
import com.mileno.data.c2s.impl.BindUserReq;
import com.mileno.data.c2s.impl.DeleteFlightSubRulerReq;
import com.mileno.data.c2s.impl.DeleteMsgRulerReq;
import com.mileno.data.c2s.impl.GetFlightListBySubInfoRulerReq;
import com.mileno.data.c2s.impl.GetFlightSubRulerReq;
import com.mileno.data.c2s.impl.GetFlightTicketDetailByAreaRulerReq;
import com.mileno.data.c2s.impl.GetFlightTicketDetailByFlightNoRulerReq;
import com.mileno.data.c2s.impl.GetFlightWFListReq;
import com.mileno.data.c2s.impl.GetMsgListRulerReq;
import com.mileno.data.c2s.impl.GetTicketDetailRulerReq;
import com.mileno.data.c2s.impl.GetTicketDetailWFReq;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;
import com.mileno.data.c2s.impl.UpdateFlightSubRulerReq;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.AddFlightSubByAreaRulerResp;
import com.mileno.data.s2c.impl.AddFlightSubByFlightNoRulerResp;
import com.mileno.data.s2c.impl.BindUserResp;
import com.mileno.data.s2c.impl.DeleteFlightSubRulerResp;
import com.mileno.data.s2c.impl.DeleteMsgRulerResp;
import com.mileno.data.s2c.impl.GetFlightListBySubInfoRulerResp;
import com.mileno.data.s2c.impl.GetFlightSubRulerResp;
import com.mileno.data.s2c.impl.GetFlightTicketDetailByAreaRulerResp;
import com.mileno.data.s2c.impl.GetFlightTicketDetailByFlightNoRulerResp;
import com.mileno.data.s2c.impl.GetFlightWFListResp;
import com.mileno.data.s2c.impl.GetMsgListRulerResp;
import com.mileno.data.s2c.impl.GetTicketDetailRulerResp;
import com.mileno.data.s2c.impl.GetTicketDetailWFResp;
import com.mileno.data.s2c.impl.GetTicketListRulerResp;
import com.mileno.data.s2c.impl.IfHaveUnReadMsgResp;
import com.mileno.data.s2c.impl.UpdateFlightSubRulerResp;
import com.mileno.http.base.UmeHttpManager;
import com.mileno.http.callback.UmeCallback;
import com.mileno.msg.PushService;

/*****
 * 服务调用入口类
 * 主要功能：1、服务初始化。 2、暴露各接口.3停止接口请求
 * 
 */
public class MileNoManager {

	/**
	 * Created by the first getInstance call; the contexts passed on later calls are ignored.
	 */
	private static MileNoManager instance;
	private UmeHttpManager httpManager;
	/**
	 * Read once when the class loads, so setting the property later has no effect.
	 */
	private static final String connectIp=System.getProperty("mileno.host", "api1.flightsvc.example");
	/**
	 * The default of 0 makes UmeHttpManager build the URL without a port.
	 */
	private static final int  connectPort=Integer.getInteger("mileno.port", 0);
	private MileNoManager(Context context){
		httpManager=UmeHttpManager.getInstance(context,connectIp,connectPort);
	}
	
	public static MileNoManager getInstance(Context context){
		if(instance==null){
			instance=new MileNoManager(context);
		}
		return instance;
	}
	
	/**
	 * Tracked variant: the request is recorded under context so cancelRequest can find it.
	 */
	private <T extends S2cParamInf> void doBussiness(Context context, String msgId,
			C2sParamInf c2sData, String respClass, UmeCallback<T> callback){
		
		httpManager.doBusiness(context, msgId, c2sData, respClass, callback);
	}
	
	/**
	 * Untracked variant that runs on the application context.
	 */
	private <T extends S2cParamInf> void doBussiness(String msgId,
			C2sParamInf c2sData, String respClass, UmeCallback<T> callback){
		
		httpManager.doBusiness( msgId, c2sData, respClass, callback);
	}
	
	/***
	 * 
	 * @param context
	 * 服务初始化
	 */
	public void init(Context context){
		// Starts PushService on its own; calling init again sends another start request to the
		// same service.
		context.startService(new Intent(context, PushService.class));
	}
	
	/*****
	 * 获取AppId
	 * @return
	 */
	public String getAppid(){
		// Null when the manifest has no app id meta-data.
		return httpManager.getAppid();
	}
	
	
	/****
	 * 获取用户Id
	 * @param context
	 * @return
	 */
	public String getClientId(Context context){
		
		// The context argument is unused; the id comes from the manager's own context and is null
		// until install succeeds.
		return httpManager.getClientId();
	}
	
	
	/***
	 * 
	 * @param context
	 * 取消网络任务
	 */
	public void cancelRequest(Context context){
		// Stops only the newest request started with this same context.
		httpManager.cancelRequest(context);
	}
	
	//===========================    以下为航旅服务MSKY接口   =================================================

	/***
	 * 	 安装配置
	 * @param callback
	 */
	public void install(UmeCallback<S2cParamInf> callback){
		// On success the callback gets null, and the client id from the response is stored for
		// getClientId.
		httpManager.install(callback);
	}
	
	
	/***
	 * 获取航班票务信息列表
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getTicketListRuler(Context context, GetTicketListlRulerReq request, UmeCallback<GetTicketListRulerResp> callback){
		// The class name goes into the Resp, and the handler casts the delivered data to the
		// callback's type, so the name must match the callback's type parameter.
		doBussiness(context,"2000071",request,GetTicketListRulerResp.class.getName(),callback);
	}
	
	/***
	 * 航班提醒，添加航班订阅（按航班号订阅方式）
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void addFlightSubByFlightNoRuler(Context context, AddFlightSubByFlightNoRulerReq request, UmeCallback<AddFlightSubByFlightNoRulerResp> callback){
		// A later tracked call from the same context takes this request's place in tracking, after
		// which cancelRequest reaches only that later call.
		doBussiness(context,"2000011",request,AddFlightSubByFlightNoRulerResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，获取航班订阅信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getFlightSubRuler(Context context, GetFlightSubRulerReq request, UmeCallback<GetFlightSubRulerResp> callback){
		// Like every context-taking operation here, the result arrives on the thread that called
		// this method.
		doBussiness(context,"2000021",request,GetFlightSubRulerResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，删除航班订阅
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void deleteFlightSubRuler(Context context, DeleteFlightSubRulerReq request, UmeCallback<DeleteFlightSubRulerResp> callback){
		doBussiness(context,"2000031",request,DeleteFlightSubRulerResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，根据订阅信息查询航班列表
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getFlightListBySubInfoRuler(Context context, GetFlightListBySubInfoRulerReq request, UmeCallback<GetFlightListBySubInfoRulerResp> callback){
		doBussiness(context,"2000041",request,GetFlightListBySubInfoRulerResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，按航班号格式获取航班票务信息（政策及运价）
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getFlightTicketDetailByFlightNoRuler(Context context, GetFlightTicketDetailByFlightNoRulerReq request, UmeCallback<GetFlightTicketDetailByFlightNoRulerResp> callback){
		doBussiness(context,"2000061",request,GetFlightTicketDetailByFlightNoRulerResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，按地区格式获取航班票务信息（政策及运价） 
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getFlightTicketDetailByAreaRuler(Context context, GetFlightTicketDetailByAreaRulerReq request, UmeCallback<GetFlightTicketDetailByAreaRulerResp> callback){
		doBussiness(context,"2000051",request,GetFlightTicketDetailByAreaRulerResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，添加航班订阅（按地区订阅方式）
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void addFlightSubByAreaRuler(Context context, AddFlightSubByAreaRulerReq request, UmeCallback<AddFlightSubByAreaRulerResp> callback){
		// Each operation sends the message id given here unchanged; changing an id changes which
		// server operation runs.
		doBussiness(context,"2000001",request,AddFlightSubByAreaRulerResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，修改航班订阅
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void updateFlightSubRuler(Context context, UpdateFlightSubRulerReq request, UmeCallback<UpdateFlightSubRulerResp> callback){
		doBussiness(context,"2000091",request,UpdateFlightSubRulerResp.class.getName(),callback);
	}

	/**
	 * 航班改签规则信息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getTicketDetailRuler(Context context, GetTicketDetailRulerReq request, UmeCallback<GetTicketDetailRulerResp> callback){
		doBussiness(context,"2000081",request,GetTicketDetailRulerResp.class.getName(),callback);
	}
	
	/**
	 * 消息，获取消息列表
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getMsgListRuler(Context context, GetMsgListRulerReq request, UmeCallback<GetMsgListRulerResp> callback){
		doBussiness(context,"2000101",request,GetMsgListRulerResp.class.getName(),callback);
	}
	
	/**
	 * 消息，删除消息
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void deleteMsgRuler(Context context, DeleteMsgRulerReq request, UmeCallback<DeleteMsgRulerResp> callback){
		doBussiness(context,"2000111",request,DeleteMsgRulerResp.class.getName(),callback);
	}
	
	/**
	 * 消息，查询是否有未读消息
	 * @param request
	 * @param callback
	 */
	public void ifHaveUnReadMsg(BindUserReq request, UmeCallback<IfHaveUnReadMsgResp> callback){
		// Sends a BindUserReq as its payload and, having no context, is not tracked.
		doBussiness("2000181",request,IfHaveUnReadMsgResp.class.getName(),callback);
	}
	
	/**
	 * 消息，绑定用户
	 * @param request
	 * @param callback
	 */
	public void bindUser(BindUserReq request, UmeCallback<BindUserResp> callback){
		// Untracked like ifHaveUnReadMsg, so cancelRequest cannot stop it.
		doBussiness("2000151",request,BindUserResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，获取当前时间可改签的航班列表（外服调用）
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getFlightWFListRuler(Context context, GetFlightWFListReq request, UmeCallback<GetFlightWFListResp> callback){
		// Tracked under context like the other context-taking operations.
		doBussiness(context,"2000099",request,GetFlightWFListResp.class.getName(),callback);
	}
	
	/**
	 * 航班提醒，获取航班改签信息（外服调用）
	 * @param context
	 * @param request
	 * @param callback
	 */
	public void getTicketDetailWF(Context context, GetTicketDetailWFReq request, UmeCallback<GetTicketDetailWFResp> callback){
		doBussiness(context,"2000098",request,GetTicketDetailWFResp.class.getName(),callback);
	}
}
