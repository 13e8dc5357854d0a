/*
 * Holds one message as a set of fixed-width byte fields, each addressed by an integer item number
 * from 1 to 115. The public constants name those numbers, and getItem maps a number to its backing
 * array through a switch. setItem writes into an item by first calling getItem and then copying as
 * many bytes as fit. Outside the package, callers reach the arrays only through these two methods.
 * An unknown item number makes both methods throw HsException, and a value written by setItem
 * lands in the same array that later getItem calls return.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.util.HsException;

/**
 * A fresh instance has every field zero-filled, because Java initialises new byte arrays to zero.
 * No field array is reassigned anywhere in the class, so each item keeps one array instance and
 * one fixed length for the object's lifetime.
 */
public class Hs8583Pkg {
	/**
	 * Item numbers run contiguously from 1 to 115 with no gaps or duplicates. Their declaration
	 * order matches both the field order below and the case order in getItem, so adding an item
	 * means adding a constant, a field and a case together, or getItem will reject the new number.
	 */
	public static final int 	I_FUNCTIONID = 1;
	public static final int 	I_EXSERIAL = 2;
	public static final int 	I_REQUESTSERIAL = 3;
	public static final int 	I_CORRECTSERIAL = 4;
	public static final int 	I_ERRORNO = 5;
	public static final int 	I_ERRORINFO = 6;
	public static final int 	I_BORGANID = 7;
	public static final int 	I_BBRANCHID = 8;
	public static final int 	I_BDEPTID = 9;
	public static final int 	I_BTERMINALID = 10;
	public static final int 	I_BOPCODE = 11;
	public static final int 	I_BCUSTACCT = 12;
	public static final int 	I_BACCTKIND = 13;
	public static final int 	I_BNEWACCT = 14;
	public static final int 	I_BCUSTPWD = 15;
	public static final int 	I_BENABLEBALA = 16;
	public static final int 	I_BFETCHBALA = 17;
	public static final int 	I_BONWAYBALA = 18;
	public static final int 	I_BFROZENBALA = 19;
	public static final int 	I_BFROZENFLAG = 20;
	public static final int 	I_BSERIAL = 21;
	public static final int 	I_BHOSTSERIAL = 22;
	/**
	 * The s-prefixed organisation id is 3 bytes while the b-prefixed one at item 7 is 2, so the
	 * same 3-byte value passed to setItem is stored whole here but cut to its first 2 bytes there.
	 */
	public static final int 	I_SORGANID = 23;
	public static final int 	I_SBRANCHID = 24;
	public static final int 	I_SACCTKIND = 25;
	public static final int 	I_SACCTTYPE = 26;
	public static final int 	I_SCUSTACCT = 27;
	public static final int 	I_SCUSTPWD = 28;
	public static final int 	I_SCUSTPWD2 = 29;
	public static final int 	I_SOLDPWD = 30;
	public static final int 	I_SNEWPWD = 31;
	public static final int 	I_SCUSTGROUP = 32;
	public static final int 	I_SCUSTPROPERTY = 33;
	public static final int 	I_SCUSTSTATUS = 34;
	public static final int 	I_SCUSTPERMIT = 35;
	public static final int 	I_SACCTSTATUS = 36;
	public static final int 	I_SACCTPERMIT = 37;
	public static final int 	I_SENABLEBALA = 38;
	public static final int 	I_SSERIAL = 39;
	public static final int 	I_SENTRUSTSERIAL = 40;
	public static final int 	I_SPOSTIONSTR = 41;
	public static final int 	I_NAME = 42;
	public static final int 	I_NATIONALITY = 43;
	public static final int 	I_CARDTYPE = 44;
	public static final int 	I_CARD = 45;
	public static final int 	I_DEGREECODE = 46;
	public static final int 	I_PROFESSIONCODE = 47;
	public static final int 	I_POSTCODE = 48;
	public static final int 	I_ADDRESS = 49;
	public static final int 	I_TELNO = 50;
	public static final int 	I_EMAIL = 51;
	public static final int 	I_EXCHANGETYPE = 52;
	public static final int 	I_STOCKACCOUNT = 53;
	public static final int 	I_SUMMARY = 54;
	public static final int 	I_SEATNO = 55;
	public static final int 	I_STOCKCODE = 56;
	public static final int 	I_STOCKNAME = 57;
	public static final int 	I_BS = 58;
	public static final int 	I_COSTPRICE = 59;
	public static final int 	I_ENTRUSTPRICE = 60;
	public static final int 	I_BUSINPRICE = 61;
	public static final int 	I_ENTRUSTAMOUNT = 62;
	public static final int 	I_BUSINAMOUNT = 63;
	public static final int 	I_BUSINCOUNT = 64;
	public static final int 	I_CANCELAMOUNT = 65;
	public static final int 	I_BUSINSERIAL = 66;
	public static final int 	I_REPORTSERIAL = 67;
	public static final int 	I_DATE = 68;
	public static final int 	I_TIME = 69;
	public static final int 	I_ENTRUSTTIME = 70;
	public static final int 	I_REPORTTIME = 71;
	public static final int 	I_BUSINTIME = 72;
	public static final int 	I_ENTRUSTWAY = 73;
	public static final int 	I_ENTRUSTSTATUS = 74;
	public static final int 	I_ENTRERRORINFO = 75;
	public static final int 	I_CURRENTAMOUNT = 76;
	public static final int 	I_ENABLEAMOUNT = 77;
	public static final int 	I_MONEYTYPE = 78;
	public static final int 	I_OCCURBALA = 79;
	public static final int 	I_STOPFLAG = 80;
	public static final int 	I_REQUESTNUM = 81;
	public static final int 	I_QUERYMODE = 82;
	public static final int 	I_QUERYDIRECT = 83;
	public static final int 	I_ONWAYDAY = 84;
	public static final int 	I_CLOSEPRICE = 85;
	public static final int 	I_OPENPRICE = 86;
	public static final int 	I_HIGHPRICE = 87;
	public static final int 	I_LOWPRICE = 88;
	public static final int 	I_LASTPRICE = 89;
	public static final int 	I_BUYPRICE1 = 90;
	public static final int 	I_BUYPRICE2 = 91;
	public static final int 	I_BUYPRICE3 = 92;
	public static final int 	I_SALEPRICE1 = 93;
	public static final int 	I_SALEPRICE2 = 94;
	public static final int 	I_SALEPRICE3 = 95;
	public static final int 	I_UPPRICE = 96;
	public static final int 	I_DOWNPRICE = 97;
	public static final int 	I_RISERATIO = 98;
	public static final int 	I_LASTINDEX = 99;
	public static final int 	I_INDEXRISERATIO = 100;
	public static final int 	I_LASTAMOUNT = 101;
	public static final int 	I_BUYAMOUNT1 = 102;
	public static final int 	I_BUYAMOUNT2 = 103;
	public static final int 	I_BUYAMOUNT3 = 104;
	public static final int 	I_SALEAMOUNT1 = 105;
	public static final int 	I_SALEAMOUNT2 = 106;
	public static final int 	I_SALEAMOUNT3 = 107;
	public static final int 	I_HANDFLAG = 108;
	public static final int 	I_PROFIT = 109;
	public static final int 	I_STOCKVALUE = 110;
	public static final int 	I_SBUSINFLAG = 111;
	public static final int 	I_BUSINNAME = 112;
	public static final int 	I_BEGINDATE = 113;
	public static final int 	I_ENDDATE = 114;
	/**
	 * This is the highest accepted number; 116 and above, along with 0 and negatives, fall through
	 * to getItem's default branch.
	 */
	public static final int 	I_RESERVED = 115;
	
	/**
	 * Each array's allocated length is the item's fixed width and the only limit setItem applies,
	 * so changing a width changes how much of any written value is kept.
	 */
	byte[] FunctionId = new byte[5];
	byte[] ExSerial = new byte[12];
	byte[] RequestSerial = new byte[12];
	byte[] CorrectSerial = new byte[12];
	byte[] ErrorNo = new byte[5];
	byte[] ErrorInfo = new byte[60];
	byte[] bOrganId = new byte[2];
	byte[] bBranchId = new byte[6];
	byte[] bDeptId = new byte[10];
	byte[] bTerminalId = new byte[16];
	byte[] bOpCode = new byte[6];
	byte[] bCustAcct = new byte[40];
	byte[] bAcctKind = new byte[1];
	byte[] bNewAcct = new byte[40];
	byte[] bCustPwd = new byte[10];
	/**
	 * The four b-prefixed balance items share an 18-byte width with sEnableBala, OccurBala, Profit
	 * and StockValue, so one value written to any of them is truncated at the same point.
	 */
	byte[] bEnableBala = new byte[18];
	byte[] bFetchBala = new byte[18];
	byte[] bOnWayBala = new byte[18];
	byte[] bFrozenBala = new byte[18];
	byte[] bFrozenFlag = new byte[2];
	byte[] bSerial = new byte[8];
	byte[] bHostSerial = new byte[8];
	byte[] sOrganId = new byte[3];
	byte[] sBranchId = new byte[6];
	byte[] sAcctKind = new byte[1];
	byte[] sAcctType = new byte[1];
	byte[] sCustAcct = new byte[40];
	byte[] sCustPwd = new byte[10];
	byte[] sCustPwd2 = new byte[10];
	byte[] sOldPwd = new byte[10];
	byte[] sNewPwd = new byte[10];
	byte[] sCustGroup = new byte[1];
	byte[] sCustProperty = new byte[1];
	byte[] sCustStatus = new byte[1];
	byte[] sCustPermit = new byte[20];
	byte[] sAcctStatus = new byte[1];
	byte[] sAcctPermit = new byte[20];
	byte[] sEnableBala = new byte[18];
	byte[] sSerial = new byte[10];
	byte[] sEntrustSerial = new byte[10];
	byte[] sPostionStr = new byte[40];
	/**
	 * At 20 bytes, a 25-byte value written through setItem keeps only its first 20 bytes. A
	 * 12-byte value overwrites bytes 0 to 11, while bytes 12 to 19 keep whatever they held before.
	 */
	byte[] Name = new byte[20];
	byte[] Nationality = new byte[3];
	byte[] CardType = new byte[1];
	byte[] Card = new byte[18];
	byte[] DegreeCode = new byte[1];
	byte[] ProfessionCode = new byte[3];
	byte[] PostCode = new byte[10];
	byte[] Address = new byte[60];
	byte[] TelNo = new byte[20];
	byte[] Email = new byte[30];
	byte[] ExchangeType = new byte[1];
	byte[] StockAccount = new byte[16];
	byte[] Summary = new byte[40];
	byte[] SeatNo = new byte[8];
	byte[] StockCode = new byte[8];
	byte[] StockName = new byte[12];
	byte[] BS = new byte[1];
	byte[] CostPrice = new byte[8];
	byte[] EntrustPrice = new byte[8];
	byte[] BusinPrice = new byte[8];
	byte[] EntrustAmount = new byte[10];
	byte[] BusinAmount = new byte[10];
	byte[] BusinCount = new byte[10];
	byte[] CancelAmount = new byte[10];
	byte[] BusinSerial = new byte[8];
	byte[] ReportSerial = new byte[8];
	byte[] Date = new byte[8];
	byte[] Time = new byte[6];
	byte[] EntrustTime = new byte[6];
	byte[] ReportTime = new byte[6];
	byte[] BusinTime = new byte[6];
	byte[] EntrustWay = new byte[1];
	byte[] EntrustStatus = new byte[1];
	byte[] EntrErrorInfo = new byte[20];
	byte[] CurrentAmount = new byte[10];
	byte[] EnableAmount = new byte[10];
	byte[] MoneyType = new byte[1];
	byte[] OccurBala = new byte[18];
	byte[] StopFlag = new byte[1];
	byte[] RequestNum = new byte[3];
	byte[] QueryMode = new byte[1];
	byte[] QueryDirect = new byte[1];
	byte[] OnWayDay = new byte[2];
	byte[] ClosePrice = new byte[8];
	byte[] OpenPrice = new byte[8];
	byte[] HighPrice = new byte[8];
	byte[] LowPrice = new byte[8];
	byte[] LastPrice = new byte[8];
	byte[] BuyPrice1 = new byte[8];
	byte[] BuyPrice2 = new byte[8];
	byte[] BuyPrice3 = new byte[8];
	byte[] SalePrice1 = new byte[8];
	byte[] SalePrice2 = new byte[8];
	byte[] SalePrice3 = new byte[8];
	byte[] UpPrice = new byte[8];
	byte[] DownPrice = new byte[8];
	byte[] RiseRatio = new byte[8];
	byte[] LastIndex = new byte[10];
	byte[] IndexRiseRatio = new byte[8];
	byte[] LastAmount = new byte[13];
	byte[] BuyAmount1 = new byte[10];
	byte[] BuyAmount2 = new byte[10];
	byte[] BuyAmount3 = new byte[10];
	byte[] SaleAmount1 = new byte[10];
	byte[] SaleAmount2 = new byte[10];
	byte[] SaleAmount3 = new byte[10];
	byte[] HandFlag = new byte[1];
	byte[] Profit = new byte[18];
	byte[] StockValue = new byte[18];
	byte[] sBusinFlag = new byte[8];
	byte[] BusinName = new byte[16];
	byte[] BeginDate = new byte[8];
	byte[] EndDate = new byte[8];
	/**
	 * This is the widest item at 509 bytes, reached through item number 115.
	 */
	byte[] Reserved = new byte[509];
	
	/**
	 * Returns the live backing array, not a copy, so writes a caller makes into the returned array
	 * change this message directly. The array's length tells the caller the item's fixed width.
	 */
	public byte[] getItem(int index) throws HsException {
		byte[] ret = null;
		
		switch(index) {
		case I_FUNCTIONID:
			ret = FunctionId;
			break;
		case I_EXSERIAL:
			ret = ExSerial;
			break;			
		case I_REQUESTSERIAL:
			ret = RequestSerial;
			break;			
		case I_CORRECTSERIAL:
			ret = CorrectSerial;
			break;			
		case I_ERRORNO:
			ret = ErrorNo;
			break;			
		case I_ERRORINFO:
			ret = ErrorInfo;
			break;			
		case I_BORGANID:
			ret = bOrganId;
			break;			
		case I_BBRANCHID:
			ret = bBranchId;
			break;			
		case I_BDEPTID:
			ret = bDeptId;
			break;			
		case I_BTERMINALID:
			ret = bTerminalId;
			break;			
		case I_BOPCODE:
			ret = bOpCode;
			break;			
		case I_BCUSTACCT:
			ret = bCustAcct;
			break;			
		case I_BACCTKIND:
			ret = bAcctKind;
			break;			
		case I_BNEWACCT:
			ret = bNewAcct;
			break;			
		case I_BCUSTPWD:
			ret = bCustPwd;
			break;			
		case I_BENABLEBALA:
			ret = bEnableBala;
			break;			
		case I_BFETCHBALA:
			ret = bFetchBala;
			break;			
		case I_BONWAYBALA:
			ret = bOnWayBala;
			break;			
		case I_BFROZENBALA:
			ret = bFrozenBala;
			break;			
		case I_BFROZENFLAG:
			ret = bFrozenFlag;
			break;			
		case I_BSERIAL:
			ret = bSerial;
			break;			
		case I_BHOSTSERIAL:
			ret = bHostSerial;
			break;			
		case I_SORGANID:
			ret = sOrganId;
			break;			
		case I_SBRANCHID:
			ret = sBranchId;
			break;			
		case I_SACCTKIND:
			ret = sAcctKind;
			break;			
		case I_SACCTTYPE:
			ret = sAcctType;
			break;			
		case I_SCUSTACCT:
			ret = sCustAcct;
			break;			
		case I_SCUSTPWD:
			ret = sCustPwd;
			break;			
		case I_SCUSTPWD2:
			ret = sCustPwd2;
			break;			
		case I_SOLDPWD:
			ret = sOldPwd;
			break;			
		case I_SNEWPWD:
			ret = sNewPwd;
			break;			
		case I_SCUSTGROUP:
			ret = sCustGroup;
			break;			
		case I_SCUSTPROPERTY:
			ret = sCustProperty;
			break;			
		case I_SCUSTSTATUS:
			ret = sCustStatus;
			break;			
		case I_SCUSTPERMIT:
			ret = sCustPermit;
			break;			
		case I_SACCTSTATUS:
			ret = sAcctStatus;
			break;			
		case I_SACCTPERMIT:
			ret = sAcctPermit;
			break;			
		case I_SENABLEBALA:
			ret = sEnableBala;
			break;			
		case I_SSERIAL:
			ret = sSerial;
			break;			
		case I_SENTRUSTSERIAL:
			ret = sEntrustSerial;
			break;			
		case I_SPOSTIONSTR:
			ret = sPostionStr;
			break;			
		case I_NAME:
			ret = Name;
			break;			
		case I_NATIONALITY:
			ret = Nationality;
			break;			
		case I_CARDTYPE:
			ret = CardType;
			break;			
		case I_CARD:
			ret = Card;
			break;			
		case I_DEGREECODE:
			ret = DegreeCode;
			break;			
		case I_PROFESSIONCODE:
			ret = ProfessionCode;
			break;			
		case I_POSTCODE:
			ret = PostCode;
			break;			
		case I_ADDRESS:
			ret = Address;
			break;			
		case I_TELNO:
			ret = TelNo;
			break;			
		case I_EMAIL:
			ret = Email;
			break;			
		case I_EXCHANGETYPE:
			ret = ExchangeType;
			break;			
		case I_STOCKACCOUNT:
			ret = StockAccount;
			break;			
		case I_SUMMARY:
			ret = Summary;
			break;			
		case I_SEATNO:
			ret = SeatNo;
			break;			
		case I_STOCKCODE:
			ret = StockCode;
			break;			
		case I_STOCKNAME:
			ret = StockName;
			break;			
		case I_BS:
			ret = BS;
			break;			
		case I_COSTPRICE:
			ret = CostPrice;
			break;			
		case I_ENTRUSTPRICE:
			ret = EntrustPrice;
			break;			
		case I_BUSINPRICE:
			ret = BusinPrice;
			break;			
		case I_ENTRUSTAMOUNT:
			ret = EntrustAmount;
			break;			
		case I_BUSINAMOUNT:
			ret = BusinAmount;
			break;			
		case I_BUSINCOUNT:
			ret = BusinCount;
			break;			
		case I_CANCELAMOUNT:
			ret = CancelAmount;
			break;			
		case I_BUSINSERIAL:
			ret = BusinSerial;
			break;			
		case I_REPORTSERIAL:
			ret = ReportSerial;
			break;			
		case I_DATE:
			ret = Date;
			break;			
		case I_TIME:
			ret = Time;
			break;			
		case I_ENTRUSTTIME:
			ret = EntrustTime;
			break;			
		case I_REPORTTIME:
			ret = ReportTime;
			break;			
		case I_BUSINTIME:
			ret = BusinTime;
			break;			
		case I_ENTRUSTWAY:
			ret = EntrustWay;
			break;			
		case I_ENTRUSTSTATUS:
			ret = EntrustStatus;
			break;			
		case I_ENTRERRORINFO:
			ret = EntrErrorInfo;
			break;			
		case I_CURRENTAMOUNT:
			ret = CurrentAmount;
			break;			
		case I_ENABLEAMOUNT:
			ret = EnableAmount;
			break;			
		case I_MONEYTYPE:
			ret = MoneyType;
			break;			
		case I_OCCURBALA:
			ret = OccurBala;
			break;			
		case I_STOPFLAG:
			ret = StopFlag;
			break;			
		case I_REQUESTNUM:
			ret = RequestNum;
			break;			
		case I_QUERYMODE:
			ret = QueryMode;
			break;			
		case I_QUERYDIRECT:
			ret = QueryDirect;
			break;			
		case I_ONWAYDAY:
			ret = OnWayDay;
			break;			
		case I_CLOSEPRICE:
			ret = ClosePrice;
			break;			
		case I_OPENPRICE:
			ret = OpenPrice;
			break;			
		case I_HIGHPRICE:
			ret = HighPrice;
			break;			
		case I_LOWPRICE:
			ret = LowPrice;
			break;			
		case I_LASTPRICE:
			ret = LastPrice;
			break;			
		case I_BUYPRICE1:
			ret = BuyPrice1;
			break;			
		case I_BUYPRICE2:
			ret = BuyPrice2;
			break;			
		case I_BUYPRICE3:
			ret = BuyPrice3;
			break;			
		case I_SALEPRICE1:
			ret = SalePrice1;
			break;			
		case I_SALEPRICE2:
			ret = SalePrice2;
			break;			
		case I_SALEPRICE3:
			ret = SalePrice3;
			break;			
		case I_UPPRICE:
			ret = UpPrice;
			break;			
		case I_DOWNPRICE:
			ret = DownPrice;
			break;			
		case I_RISERATIO:
			ret = RiseRatio;
			break;			
		case I_LASTINDEX:
			ret = LastIndex;
			break;			
		case I_INDEXRISERATIO:
			ret = IndexRiseRatio;
			break;			
		case I_LASTAMOUNT:
			ret = LastAmount;
			break;			
		case I_BUYAMOUNT1:
			ret = BuyAmount1;
			break;			
		case I_BUYAMOUNT2:
			ret = BuyAmount2;
			break;			
		case I_BUYAMOUNT3:
			ret = BuyAmount3;
			break;			
		case I_SALEAMOUNT1:
			ret = SaleAmount1;
			break;			
		case I_SALEAMOUNT2:
			ret = SaleAmount2;
			break;			
		case I_SALEAMOUNT3:
			ret = SaleAmount3;
			break;			
		case I_HANDFLAG:
			ret = HandFlag;
			break;			
		case I_PROFIT:
			ret = Profit;
			break;			
		case I_STOCKVALUE:
			ret = StockValue;
			break;			
		case I_SBUSINFLAG:
			ret = sBusinFlag;
			break;			
		case I_BUSINNAME:
			ret = BusinName;
			break;			
		case I_BEGINDATE:
			ret = BeginDate;
			break;			
		case I_ENDDATE:
			ret = EndDate;
			break;			
		case I_RESERVED:
			ret = Reserved;
			break;						
		// Any number outside 1 to 115 ends here, so ret is never returned as null. The exception
		// carries the code "ERR" and the rejected number in its message.
		default:
			throw new HsException("ERR", "没有对应的项："+index);
		}
						
		return ret;
	}
	
	/**
	 * Copies value into the item's array from offset 0 without padding or clearing, so writing a
	 * shorter value over a longer earlier one leaves the old tail in place. A null value fails
	 * with NullPointerException when its length is read, after the item number has already been
	 * checked.
	 */
	public void setItem(int index, byte[] value) throws HsException {
		// Resolving the item first means an unknown number throws before anything is copied,
		// leaving the message unchanged.
		byte[] item = getItem(index);
		int len = item.length;
		
		// Taking the smaller of the two lengths keeps the copy inside both arrays: for the 5-byte
		// ErrorNo item, an 8-byte value copies 5 bytes and a 2-byte value copies 2.
		if(value.length<len) len = value.length;
		
		// Writes into the array getItem returned, which is the field itself, so the change is
		// visible through every later getItem call for the same number.
		System.arraycopy(value, 0, item, 0, len);
	}
}
