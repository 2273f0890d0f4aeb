/*
 * Classifies the active connection and measures ping latency. getNetworkType returns 0 when no
 * network is connected, 100 for Wi-Fi, and a getMobileNetworkType code for mobile data: 1 for wap
 * or unknown, and 2, 3 or 4 for 2G, 3G and 4G. Any other connected type gives -1.
 * getNetworkTypeName turns these codes into display text. ping runs the system ping command and
 * returns the rounded average reply time in ms as a string, or "0" when nothing usable comes back.
 */
package com.dalvetix.common;

import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xyz.speedtest.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {
	private final static String TAG = NetworkUtils.class.getSimpleName();
	
	/**
	 * 画笔
	 */
	public static Paint paint= new Paint();

	/**
	 * 获得网络的类型
	 * <li> 无网络: 0
	 * <li> WIFI: 100
	 * <li> 其它网络: -1
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context)
	{
    	// -1 remains only for a connected network whose type name is neither WIFI nor MOBILE.
    	int type = -1 ;
    	
    	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo nInfo = manager.getActiveNetworkInfo();	
    	if(nInfo != null && nInfo.isConnected()){
    		//检查是否为wifi网络
    		String name = nInfo.getTypeName() ;
    		if(name.equalsIgnoreCase("WIFI")){
    			type = 100 ;
    		}else if(name.equalsIgnoreCase("MOBILE")){ 
    			Proxy.getDefaultHost() ;
    			type = getMobileNetworkType(context) ;
    		}
    		
    	}else{
    		//无网络
    		type = 0 ;
    	}
    	
    	return type ;
	}
	
	/**
	 * 获得网络的名称
	 * @param networkType
	 * @return
	 */
	public static String getNetworkTypeName(Context ctx,int networkType)
	{
		String name = "" ;
		
		// A code with no case, -1 among them, gives an empty string. Only code 0 uses the context,
		// to read a localized string.
		switch (networkType) {
			//无网络	
			case 0:
				name = ctx.getString(R.string.main_no);
				break;
				
			//Wap网络
			case 1:
				name = "wap" ;
				break;
			
			//2G
			case 2:
				name = "2G" ;
				break;
				
			//3G
			case 3:
				name = "3G" ;
				break;
				
			//4G
			case 4:
				name = "4G" ;
				break;
			
			//WIFI
			case 100:
				name = "WIFI" ;
				break;
	
		}
		
		return name ;
	}
	
	/**
	 * 是否为空
	 * @param in
	 * @return
	 */
	public static boolean isEmpty(String in)
	{
		return in == null || in.length() == 0 ;
	}
	
	/** 
     * 获取当前手机网络连接类型 
     * <li> 2G: 2 
     * <li> 3G: 3 
     * <li> 4G: 4 
     * <li> wap: 1 
     * @return 
     */  
    public static int getMobileNetworkType(Context context) {  
    	
    	// Starts at 1, so every network type not listed below, not only UNKNOWN, is reported as
    	// wap.
    	int result = 1;  
    	
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
        int networkType = telManager.getNetworkType();  
        Log.i("dddd","网络类型: "+networkType);
        switch (networkType) {  
        case  TelephonyManager.NETWORK_TYPE_GPRS:
        case  TelephonyManager.NETWORK_TYPE_EDGE:
        case  TelephonyManager.NETWORK_TYPE_CDMA:
        case  TelephonyManager.NETWORK_TYPE_1xRTT:
        case  TelephonyManager.NETWORK_TYPE_IDEN:        	
        	result = 2 ;  
            break;  
                      
        case  TelephonyManager.NETWORK_TYPE_UMTS:
        case  TelephonyManager.NETWORK_TYPE_HSDPA:
        case  TelephonyManager.NETWORK_TYPE_HSUPA:
        case  TelephonyManager.NETWORK_TYPE_HSPA:
        case  TelephonyManager.NETWORK_TYPE_EVDO_0:
        case  TelephonyManager.NETWORK_TYPE_EVDO_A:
        case  TelephonyManager.NETWORK_TYPE_EVDO_B:
        case  TelephonyManager.NETWORK_TYPE_EHRPD:
        case  TelephonyManager.NETWORK_TYPE_HSPAP:
        	result = 3 ;
            break;  
        case  TelephonyManager.NETWORK_TYPE_LTE:
        	result = 4 ;
            break;

        //其它类型
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        	result = 1 ;
        	break ;        
        }  
          
        return result;  
    }  
    
    /**
     * ping-速度
     * @param ip
     * @return
     * @throws IOException
     * @throws InterruptedException
     */
    public static String ping(String ip) throws IOException, InterruptedException {
		Log.i(TAG,"It starts ping " + ip);
        String result = "0";
        StringBuffer str = new StringBuffer();
        // The standard ping options -c 1 and -w 3 send one echo request and stop the command after
        // 3 seconds.
        Process p = Runtime.getRuntime().exec("ping -c 1 -w 3 " + ip);
        BufferedReader in = new BufferedReader(new InputStreamReader(
                 p.getInputStream()), 7777);
        BufferedReader in2=new BufferedReader(new InputStreamReader(
                p.getErrorStream()),7777);
        // waitFor blocks until ping exits, before any output is read. A nonzero exit status, such
        // as when no reply arrives, gives "0".
        int status = p.waitFor();
        String line = null;
        float pingTime=0.0f;
        int count=0;
          if (status == 0) {
        	 while (true) {
        		 // Standard output is read first, and standard error only after stdout is used up.
        		 // The loop ends when both return null.
        		 line = in.readLine();
        		 if (line == null) {
        			 line = in2.readLine();
        				if(line==null){
				    			break;
        		 		}
        		 }
	            str.append(line);
	            // A reply line reads like "... from host: icmp_seq=1 ttl=57 time=23.4 ms". The
	            // substring runs from after "time=" to one character before "ms", which skips the
	            // space and gives "23.4".
	            if(line.contains("from")){
	            		count++;
	            		int b=line.indexOf("time=");
		            	int e=line.indexOf("ms");
	            		// If the text between the markers is not a number, Float.valueOf throws
	            		// NumberFormatException, and it reaches the caller.
	            		Float temp=Float.valueOf(line.substring(b+5,e-1));
		            	pingTime+=temp;
			            	if(count==4){
			            		break;
			            	}
		                }
	             
	             // Recomputed after every line. With one reply of 23.4 ms, DecimalFormat("0")
	             // turns 23.4 into "23".
	             if(count>0)
	            	 result=new DecimalFormat("0").format(pingTime/count);
           
	         }
	         Log.i(TAG,"ping-result: "+str.toString());
		} else {
			result="0";
		}
        in.close();
        in2.close();
        p.destroy();

        return result;
    }
}
