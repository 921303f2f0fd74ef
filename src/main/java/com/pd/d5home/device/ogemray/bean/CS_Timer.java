/*
 * Decodes and encodes one 88-byte timer record. The byte-array constructor parses a record into
 * fields, the single-byte constructor makes a blank one, and getBytes writes the fields back at
 * the same offsets. The object keeps the two durations in seconds, but the record stores them in
 * milliseconds, so the constructor divides by 1000 and getBytes multiplies by 1000. The note is
 * text in Common.CHINESE_CHARSET and fills the last 32 bytes.
 */
package com.pd.d5home.device.ogemray.bean;

import com.pd.d5home.device.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;

/**
 * 客户端定时器信息 88字节
 */
public class CS_Timer extends Base{

	/**
	 * 是否使用
	 */
	private byte isUse;
	/**
	 * 周循环设置
	 */
	private byte week;
	/**
	 * 开关状态
	 */
	private byte switchState;
	/**
	 * 已使用个数 1~16 递增的时候使用
	 */
	private byte code;
	/**
	 * 已使用次数
	 */
	private int useCount;
	/**
	 * 运行间隔(秒, 数据中以ms保存)
	 */
	private int runInterval;
	/**
	 * 运行类型: 0:按次数，1：按时长
	 */
	private int runType;
	/**
	 * 剩余运行时长(秒, 数据中以ms保存)
	 */
	private int lasttime;
	/**
	 * 上次运行的时间
	 */
	private Date lasttime_near_run_time;
	/**
	 * 实际运行次数
	 */
	private int realcount;
	/**
	 * 开始时间 上面两个时间必须符合一个 在循环模式下 应忽略这个参数
	 */
	private Date startTime;
	/**
	 * 在循环有效的时候间 应忽略此参数
	 */
	private Date near_run_time;
	/**
	 * 功能备注
	 */
	private int funRs;
	/**
	 * 扩展备注
	 */
	private int exdataRs;
	/**
	 * 定时器备注
	 */
	private String note;

	/**
	 * Reads the 88-byte timer layout; the note is the 32 bytes at offsets 56 to 87.
	 */
	public CS_Timer(byte[] data){
		this.isUse = data[0];
		this.week = data[1];
		this.switchState = data[2];
		this.code = data[3] ;
		this.useCount = ByteUtils.bytesToInt(data, 4);
		// Integer division drops sub-second parts: 1500 ms reads as 1 s and is written back as
		// 1000 ms.
		this.runInterval = ByteUtils.bytesToInt(data, 8)/1000;
		this.runType = ByteUtils.bytesToInt(data, 12);
		this.lasttime = ByteUtils.bytesToInt(data, 16)/1000;
		// Each date spans 8 bytes, as the next int starts at 28 and the later dates sit at 32 and
		// 40.
		this.lasttime_near_run_time =  ByteUtils.bytesToDate(data, 20);
		this.realcount = ByteUtils.bytesToInt(data, 28);
		this.startTime = ByteUtils.bytesToDate(data, 32);
		this.near_run_time = ByteUtils.bytesToDate(data, 40);
		this.funRs = ByteUtils.bytesToInt(data, 48);
		this.exdataRs = ByteUtils.bytesToInt(data, 52);
		try {
			this.note = new String(Arrays.copyOfRange(data, 56, 88),Common.CHINESE_CHARSET);
		} catch (UnsupportedEncodingException e) {
			// If the charset is unavailable, note stays null, and getBytes then handles it like an
			// empty note.
			e.printStackTrace();
		}
	}
	/**
	 * Builds a blank slot: counters are zero, code is -1, every date is the epoch and note is
	 * null, so getBytes writes 32 zero bytes for the note.
	 */
	public CS_Timer(byte isUse){
		this.isUse = isUse;
		this.week = (byte) 0;
		this.switchState = (byte) 0;
		this.code = (byte) -1;
		this.useCount = 0;
		this.runInterval = 0 ;
		this.runType = 0;
		this.lasttime = 0;
		this.lasttime_near_run_time = new Date(0);
		this.realcount = 0;
		this.startTime = new Date(0);
		this.near_run_time = new Date(0);
		this.funRs = 0;
		this.exdataRs = 0;
	}

	/**
	 * Only 0 becomes 1; any other value, such as 2, becomes 0.
	 */
	public void changeIsUse(){
		if(this.isUse == 0){
			this.isUse =1;
		}else{
			this.isUse =0;
		}
	}
	@Override
	public byte[] getBytes(){
		// The offsets written as 4+n match the reader's offsets: 4+4 is 8 for runInterval, 4+12 is
		// 16 for lasttime and 4+52 is 56 for the note.
		byte[] bytes  = new byte[88];
		bytes[0] = this.isUse;
		bytes[1] = this.week;
		bytes[2] = this.switchState;
		bytes[3] = this.code;
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.useCount), 4);
		// Seconds go back to milliseconds, so the product fits an int only for intervals up to
		// 2147483 seconds; the same range applies to lasttime.
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.runInterval*1000), 4+4);
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.runType), 4+8);
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.lasttime*1000), 4+12);
		ByteUtils.putBytes(bytes, ByteUtils.dateToBytes(this.lasttime_near_run_time), 4+16);
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.realcount), 4+24);
		ByteUtils.putBytes(bytes, ByteUtils.dateToBytes(this.startTime), 4+28);
		ByteUtils.putBytes(bytes, ByteUtils.dateToBytes(this.near_run_time), 4+36);
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.funRs), 4+44);
		ByteUtils.putBytes(bytes, ByteUtils.intToBytes(this.exdataRs), 4+48);
		byte[] temp = null;
		try {
			 // A null or empty note becomes 32 zero bytes; otherwise the encoded length depends on
			 // the text, and putBytes copies it in at offset 56.
			 if(this.note != null && !"".equals(this.note))
			 {
				 temp = this.note.getBytes(Common.CHINESE_CHARSET);
			 }
			 else
			 {
				 temp = new byte[32];
			 }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteUtils.putBytes(bytes, temp, 4+52);
		return bytes;
	}

	public byte getCode() {
		return code;
	}
	
	/**
	 * Adds the remaining duration to startTime: a start of 10:00 with lasttime 3600 gives 11:00.
	 * startTime must be set.
	 */
	public Date getEndDate(){
		
		return new Date(this.startTime.getTime()+(getLasttime()*1000));
	}

	public int getExdataRs() {
		return exdataRs;
	}

	public int getFunRs() {
		return funRs;
	}

	public byte getIsUse() {
		return isUse;
	}

	public int getLasttime() {
		return lasttime;
	}

	public Date getLasttime_near_run_time() {
		return lasttime_near_run_time;
	}

	public Date getNear_run_time() {
		return near_run_time;
	}

	public String getNote() {
		return note;
	}

	public int getRealcount() {
		return realcount;
	}

	public int getRunInterval() {
		return runInterval;
	}
	
	/**
	 * runtype 类型 0:按次数，1：按时长
	 * @return
	 */
	public int getRunType() {
		return runType;
	}
	
	public Date getStartTime() {
		return startTime;
	}

	public byte getSwitchState() {
		return switchState;
	}

	public int getUseCount() {
		return useCount;
	}

	public byte getWeek() {
		return week;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public void setExdataRs(int exdataRs) {
		this.exdataRs = exdataRs;
	}

	public void setFunRs(int funRs) {
		this.funRs = funRs;
	}

	public void setIsUse(byte isUse) {
		this.isUse = isUse;
	}

	public void setLasttime(int lasttime) {
		this.lasttime = lasttime;
	}

	public void setLasttime_near_run_time(Date lastTime_near_run_time) {
		this.lasttime_near_run_time = lastTime_near_run_time;
	}

	public void setNear_run_time(Date near_run_time) {
		this.near_run_time = near_run_time;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setRealcount(int realcount) {
		this.realcount = realcount;
	}

	public void setRunInterval(int runInterval) {
		this.runInterval = runInterval;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setSwitchState(byte switchState) {
		this.switchState = switchState;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public void setWeek(byte week) {
		this.week = week;
	}
}
