/*
 * Copies property values between JavaBean-style objects by reflection, pairing getX and setX
 * methods by name and converting a few types on the way: form text to Date, BigDecimal to float,
 * and Calendar-typed form fields carried as String. It also builds a query condition string from a
 * bean's non-empty getters. clone, form2Pojo and pojo2Form are driven by the declared fields of
 * one class and derive accessor names from them, while form2PojoEx, pojo2FormEx and po2Vo walk
 * public getters instead. getDate and getDateStr are the shared text/date conversions that both
 * directions rely on, and the copy methods log failures rather than throw them.
 */
package com.wellebex.tamcx.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 本类用来实现对象之间信息传递的动作。 实际工作就是将ｆｏｒｍ中的信息取出传递给ｐｏｊｏ，它的操作对象
 * 主要是ｆｏｒｍ和ｐｏｊｏ，但从概念上来讲可以理解成ｄｔｏ，因为提供的接口也就是ＳＥＴ和ＧＥＴ方法。因此在本
 * 类中我将其命名为ＦＯＲＭＰＯＪＯ转换器。
 */
public class FormPOJOConverter {

	/**
	 * Shared by all static methods; pojo2Form, getWhere and po2Vo declare a local logger of the
	 * same category that shadows it.
	 */
	static Logger log = Logger.getLogger(FormPOJOConverter.class);

	public static Object clone(Object obj) {

		Object rtnObj = null;
		try {

			// Requires a public no-argument constructor on the source's class; if it fails, the
			// catch logs it and null is returned.
			rtnObj = obj.getClass().newInstance();

			//clone所有属性
			if (obj != null) {
				Object[] paramVal = new Object[1];
				Class[] paramType = new Class[1];
				Field[] field = obj.getClass().getDeclaredFields();
				for (int i = 0; i < field.length; i++) {
					// Exact equality with PRIVATE means a field that is also static, final or
					// transient has extra modifier bits and is skipped.
					if (field[i].getModifiers() == Modifier.PRIVATE) { //只放开private
						// Accessor names come from the field name with its first letter
						// upper-cased, e.g. field userName gives getUserName and setUserName.
						String getMethod = "get"
								+ field[i].getName().substring(0, 1)
										.toUpperCase()
								+ field[i].getName().substring(1);
						String setMethod = "set"
								+ field[i].getName().substring(0, 1)
										.toUpperCase()
								+ field[i].getName().substring(1);
						paramVal[0] = obj.getClass().getMethod(getMethod, null)
								.invoke(obj, null);

						paramType[0] = field[i].getType();
						// A Calendar field is copied through a setter taking String, so the target
						// must offer setX(String) for it; the getter's value is passed unchanged.
						if (paramType[0].getName().equals(
								"java.util.Calendar")) {
							paramType[0] = String.class;							
						}						
						// A single failing property throws out of the loop to the outer catch, so
						// later properties are not copied and a partly filled copy is returned.
						rtnObj.getClass().getMethod(setMethod, paramType).invoke(rtnObj,
								paramVal);
					}
				}
				return rtnObj;
			}
		} catch (Exception ex) {
			log.error(ex);
		}
		return rtnObj;
	}

	/**
	 * 本方法根据传入的form对象和目标对象，将form中的信息取出传递给出取信息传递给pojo
	 * 
	 * @param form
	 * @param pojo
	 */
	public static void form2Pojo(Object form, Object pojo) {

		if (form != null) {

			Object[] paramVal = new Object[1];
			Class[] getRtnType = new Class[1];
			Class[] setParamType = new Class[1];
			// Fields come from the form's class, so only properties the form declares privately
			// are copied; each field has its own try, so one failing property does not stop the
			// rest.
			Field[] field = form.getClass().getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
				try {

					if (field[i].getModifiers() == Modifier.PRIVATE) { //只放开private
						String getMethod = "get"
								+ field[i].getName().substring(0, 1)
										.toUpperCase()
								+ field[i].getName().substring(1);
						String setMethod = "set"
								+ field[i].getName().substring(0, 1)
										.toUpperCase()
								+ field[i].getName().substring(1);

						paramVal[0] = form.getClass().getMethod(getMethod, null)
								.invoke(form, null);
						getRtnType[0] = field[i].getType();
						// A Calendar-typed form field is treated as holding date text: the value
						// is cast to String, parsed by getDate, and passed to a setter taking
						// Date.
						if (getRtnType[0].getName().equals("java.util.Calendar")) {
							setParamType[0] = Date.class;
							paramVal[0] = getDate((String) paramVal[0]);
						} else if (getRtnType[0].getName().equals("int")) {
							// The int getter's value arrives boxed, and the pojo setter is looked
							// up with Integer rather than int.
							setParamType[0] = Integer.class;
						} else if (getRtnType[0].getName().equals("float")) {
							// Widening to double keeps the float's binary error, e.g. 1.1f becomes
							// BigDecimal 1.10000002384185791015625.
							setParamType[0] = BigDecimal.class;
							paramVal[0] = new BigDecimal(((Float) paramVal[0])
									.doubleValue());
						} else {
							setParamType[0] = getRtnType[0];
						}

						pojo.getClass().getMethod(setMethod, setParamType)
								.invoke(pojo, paramVal);

					}
				} catch (Exception ex) {
					log.debug("转换方法失败！\n" + ex);
				}
			}
		}
	}

	/**
	 * 本方法根据传入的form对象和目标对象，将form中的信息取出传递给出取信息传递给pojo
	 * 
	 * @param form
	 * @param pojo
	 */
	public static void form2PojoEx(Object form, Object pojo) {

		log.debug("开始从form对象转换到Pojo对象。。。");
		log.debug("form对象：" + form);
		log.debug("pojo对象：" + pojo);

		if (form != null) {

			try {

				if (pojo == null) {
					pojo = pojo.getClass().newInstance();
				}
				Class getRtnType[] = new Class[1];

				// 循环取所有属性,覆盖除Class之外的所有get方法
				Object[] paramVal = new Object[1];
				// getMethods includes inherited public methods such as getClass, which the
				// return-type check below excludes.
				Method[] md = form.getClass().getMethods(); // 取得所有方法
				for (Method formMethod : md) {
					if (formMethod.getName().substring(0, 3).equals("get")) {
						Method formGetMethod = formMethod;
						String sFormGetMethod = formGetMethod.getName();

						log.debug("FORM get Method:"
								+ formGetMethod.toString());
						try {

							// 从FORM对象中取值
							paramVal[0] = formGetMethod
									.invoke(form, null);
							getRtnType[0] = formGetMethod
									.getReturnType();
							// make sure it is not a Java Class
							String sFormGetRtnType = getRtnType[0].getName();
							if (!sFormGetRtnType.equals("java.lang.Class")) {
								Method pojoGetMethod = pojo.getClass()
										.getMethod(sFormGetMethod, null);
								// The setter's parameter type comes from the pojo getter's return
								// type, not the form's, so conversion targets whatever type the
								// pojo stores.
								getRtnType[0] = pojoGetMethod.getReturnType();
								//使用与POJO get方法返回类型相同的set方法
								String sPojoSetMethod = "set"
										+ sFormGetMethod.substring(3);
								Method pojoSetMethod = pojo.getClass()
										.getMethod(sPojoSetMethod,
												getRtnType);
								log.debug("FORM set Method:"
										+ pojoSetMethod.toString());

								//如果类型为日期类型，先将界面传过来的字符串转换为日期
								if (getRtnType[0].getName().equals(
										"java.util.Date"))
									paramVal[0] = getDate((String) paramVal[0]);

								// 如果类型为BigDecimal类型，先需要将从界面传过来的值转换一下。
								if (getRtnType[0].getName().equals(
										"java.math.BigDecimal"))
									paramVal[0] = new BigDecimal(String
											.valueOf(paramVal[0]));

								// 回传到POJO对象中
								pojoSetMethod.invoke(pojo, paramVal);

							}
						}

						catch (Exception ex) {
							System.out.println(ex.getMessage());
							log.debug("转换FORM到POJO出错：" + ex);
						}
					}
				}

			} catch (Exception ex) {
				log.debug("转换FORM到POJO失败！" + ex);
			}

		}

		log.debug("完成form对象到Pojo对象的转换！");
	}

	/**
	 * 本方法根据传入的pojo对象和目标对象，将POJO中的信息取出传递给出取信息传递给FORMbean
	 * 
	 * @param pojo
	 * @param form
	 */
	public static void pojo2Form(Object pojo, Object form) {
		// Shadows the class logger with one of the same category.
		Logger log = Logger.getLogger(FormPOJOConverter.class);
		if (pojo != null) {

			try {

				if (form == null)
					form = form.getClass().newInstance();
				Object[] paramVal = new Object[1];
				Class[] setParamType = new Class[1];
				Class[] getValType = new Class[1];

				// Iterates the form's declared fields but reads from same-named pojo getters, so
				// pojo properties with no private form field are ignored.
				Field[] field = form.getClass().getDeclaredFields();
				for (int i = 0; i < field.length; i++) {
					try {
						if (field[i].getModifiers() == Modifier.PRIVATE) { //只放开private
							String getMethod = "get"
									+ field[i].getName().substring(0, 1)
											.toUpperCase()
									+ field[i].getName().substring(1);
							String setMethod = "set"
									+ field[i].getName().substring(0, 1)
											.toUpperCase()
									+ field[i].getName().substring(1);

							Method getM = pojo.getClass().getMethod(getMethod,
									null);

							// The pojo getter's return type decides below whether a BigDecimal
							// needs narrowing for the form field.
							getValType[0] = getM.getReturnType();
							paramVal[0] = getM.invoke(pojo, null);

							setParamType[0] = field[i].getType();

							if (setParamType[0].getName().equals(
									"java.util.Calendar")) {
								// A Calendar-typed form field receives the date as text through
								// setX(String), formatted by getDateStr.
								setParamType[0] = String.class;
								paramVal[0] = getDateStr((Date) paramVal[0]);
							}

							if (getValType[0].getName().equals(
									"java.math.BigDecimal")) {
								// Only float/Float and double/Double form fields get converted; a
								// BigDecimal headed for any other type is passed unchanged and
								// must match the setter.
								if (setParamType[0].getName().equals("float")
										|| setParamType[0].getName().equals(
												"java.lang.Float")) {
									paramVal[0] = new Float(
											((BigDecimal) paramVal[0])
													.floatValue());
								}
								if (setParamType[0].getName().equals("double")
										|| setParamType[0].getName().equals(
												"java.lang.Double")) {
									paramVal[0] = new Double(
											((BigDecimal) paramVal[0])
													.doubleValue());
								}
							}

							Method setM = form.getClass().getMethod(setMethod,
									setParamType);
							setM.invoke(form, paramVal);
						}
					} catch (Exception ex) {
						log.debug("转换方法失败！\n" + ex);
					}
				}
			} catch (Exception ex) {
				log.debug("转换POJO到FormBean失败！\n" + ex);
			}
		}
	}

	/**
	 * 本方法根据传入的pojo对象和目标对象，将POJO中的信息取出传递给出取信息传递给FORMbean
	 * 
	 * @param pojo
	 * @param form
	 */
	public static void pojo2FormEx(Object pojo, Object form) {
		log.debug("开始从pojo对象转换到form对象。。。");
		log.debug("pojo对象：" + pojo);
		log.debug("form对象：" + form);

		if (pojo != null) {
			try {

				if (form == null)
					form = form.getClass().newInstance();
				Class paramType[] = new Class[1];
				//循环取所有属性,覆盖除Class之外的所有get方法
				Object[] values = new Object[1];
				// Walks the pojo's public getters, so each readable property is offered to the
				// form whether or not the form declares it; a missing form setter only skips that
				// property.
				Method[] md = pojo.getClass().getMethods(); // 取得所有方法

				for (Method method : md) {
					if (method.getName().substring(0, 3).equals("get")) {
						//循环所有的get方法
						log.debug("POJO get Method:" + method.getName());
						try {
							//从POJO中取值
							Object value = method.invoke(pojo, null);
							values[0] = value;
							//取方法返回类型
							paramType[0] = method.getReturnType();
							String rtnType = paramType[0].getName();
							//去掉取类方法
							if (!rtnType.equals("java.lang.Class")) {
								String setMethod = "set"
										+ method.getName().substring(3);

								//如果返回值为日期类型的话，转换为字符串形式
								if (rtnType.equals("java.util.Date")) {
									paramType[0] = String.class;
									values[0] = getDateStr((Date) values[0]);
								}
								if (rtnType.equals("java.math.BigDecimal")) {

									// BigDecimals go to a primitive float setter via text, e.g.
									// BigDecimal 3.14 gives "3.14" and then Float 3.14.
									paramType[0] = float.class;
									values[0] = new Float(
											String
													.valueOf(((BigDecimal) values[0])
															.floatValue()));
								}

								//取SET方法
								Method sMethod = form.getClass().getMethod(
										setMethod, paramType);
								log.debug("POJO set Method:"
										+ sMethod.getName());

								//回传到FORM对象中
								sMethod.invoke(form, values);

							}
						}

						catch (Exception ex) {

							log.debug("转换POJO到FormBean出错：" + ex);
						}
					}

				}

			} catch (Exception ex) {
				log.debug("转换POJO到FormBean失败！" + ex);
			}
		}

		log.debug("完成从pojo对象到form对象的转换！");

	}

	/**
	 * 本方法将传入的"yyyy-MM-dd"或"yyyy-MM-dd HH:mm:ss"形式的字符串转换成日期，然后传出。
	 * 这样的模式是从页面传递信息给实体POJO时需要的 标准日期数据。
	 * 
	 * @param datStr
	 * @return
	 */
	public static Date getDate(String datStr) {
		Date date = null;
		if (datStr == null || datStr.length() == 0) { // 未填日期
			return date;
		}
		try {
			SimpleDateFormat formatter = null;
			// Chooses the pattern by length: a 10-character value uses yyyy-MM-dd, while anything
			// longer is parsed as yyyy-MM-dd HH:mm:ss.
			if (datStr.length() > 10) {
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else {
				if (datStr.length() > 0) {
					formatter = new SimpleDateFormat("yyyy-MM-dd");
				}
			}
			date = formatter.parse(datStr);
		} catch (ParseException ex) {
			// An unparsable value is logged and null is returned rather than thrown.
			log.debug("转换时间失败！\n" + ex);
		}
		return date;
	}

	/**
	 * 本方法的输入值是一个标准形式的日期类型。它可以将一个标准日期类型的数据按照"yyyy-MM-dd HH:mm:ss"的形式返回出来，
	 * 时分秒为00:00:00时只返回"yyyy-MM-dd"。
	 * 这样的模式是当用户从实体POJO中取得数据要返回到页面时需要的 标准日期数据。
	 * 
	 * @param dat
	 * @return
	 */
	public static String getDateStr(Date dat) {
		String dateStr = "";
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateStr = formatter.format(dat);

		//如果是00:00:00的话，将时分秒砍掉
		if (dateStr.endsWith("00:00:00")) {
			dateStr = dateStr.substring(0, 10);
		}

		return dateStr;
	}

	public static String getWhere(Object pojo, String andOr) {
		Logger log = Logger.getLogger(FormPOJOConverter.class);
		StringBuffer sWhere = new StringBuffer();
		if (pojo != null) {
			try {

				boolean ifhas = false;
				String pojoName = pojo.getClass().getName();

				int index = pojoName.lastIndexOf(".");

				// Query alias is "a" plus the simple class name, e.g. com.x.User gives aUser.
				String aName = "a" + pojoName.substring(index + 1);

				Method[] methods = pojo.getClass().getMethods(); // 取得所有方法

				for (int i = 0; i < methods.length; i++) {
					try {
						String methodName = methods[i].getName();

						//判断是否是Get方法
						if (methodName.startsWith("get")) {
							// The column part keeps the getter's case, e.g. getName gives Name.
							String field = methodName.substring(3);

							//从POJO中取值
							Object value = methods[i].invoke(pojo, null);

							//取方法返回类型
							String rtnType = methods[i].getReturnType()
									.getName();

							// Null values and getClass are left out of the condition.
							if (!rtnType.equals("java.lang.Class") 
									&& value != null) {

								//如果返回值为字符类型的话
								if (rtnType.equals("java.lang.String")) {
									// Empty strings are left out; other strings are quoted with
									// each single quote doubled, e.g. O'Brien becomes 'O''Brien'.
									if (!value.equals("")) {
										// 单引号转义，防止拼接注入
										String escaped = String.valueOf(value).replace("'", "''");
										// The first clause starts with a space; each later clause
										// is prefixed by andOr and a space, e.g. andOr "and" gives
										// " aUser.Name= 'x' and aUser.Age= 30 ". Clause order
										// follows getMethods, which Java does not fix.
										if (ifhas) {
											sWhere.append(andOr).append(" ").append(
													aName).append(".").append(
													field).append("= '").append(
													escaped).append("' ");
										} else {
											sWhere.append(" ").append(aName)
													.append(".").append(field)
													.append("= '").append(escaped)
													.append("' ");
											ifhas = true;
										}
									}
								}

								else {
									//排除日期、java.sql.Timestamp、POJO自身类型，以及值为0的BigDecimal\Integer\Float\Double\Long
									if (!rtnType.equals("java.util.Date")
											&& !rtnType
													.equals("java.sql.Timestamp")
											&& !rtnType.equals(pojoName)
											&& (!rtnType
													.equals("java.math.BigDecimal") || ((BigDecimal) value)
													.floatValue() != 0)
											&& (!rtnType
													.equals("java.lang.Integer") || !((Integer) value)
													.equals(new Integer(0)))
											&& (!rtnType
													.equals("java.lang.Float") || !((Float) value)
													.equals(new Float(0)))
											&& (!rtnType
													.equals("java.lang.Double") || !((Double) value)
													.equals(new Double(0)))
											&& (!rtnType
													.equals("java.lang.Long") || !((Long) value)
													.equals(new Long(0)))) {
										// Non-string values are written unquoted through their
										// toString.
										if (ifhas) {
											sWhere.append(andOr).append(" ").append(
													aName).append(".").append(
													field).append("= ").append(
													value).append(" ");
										} else {
											sWhere.append(" ").append(aName)
													.append(".").append(field)
													.append("= ")
													.append(value).append(" ");
											ifhas = true;
										}

									}

								}
							}
						}
					} catch (Exception ex) {

						// A getter that fails, for example one that needs arguments, is skipped
						// and the rest are still used.
						log.debug("拼接sql失败！\n" + ex);
					}
				}
			} catch (Exception ex1) {
				log.debug("未能通过POJO获取HQL！\n" + ex1);
			}

		}
		log.debug(sWhere.toString());
		return sWhere.toString();
	}

	/**
	 * 本方法根据传入的pojo对象和目标对象，将POJO中的信息取出传递给出取信息传递给VO
	 * 
	 * @param po
	 * @param vo
	 */
	public static void po2Vo(Object po, Object vo) {
		Logger log = Logger.getLogger(FormPOJOConverter.class);

		if (po != null) {
			try {

				if (vo == null)
					vo = vo.getClass().newInstance();
				Class paramType[] = new Class[1];

				//循环取所有属性,覆盖除Class之外的所有get方法
				Object[] values = new Object[1];
				// Like pojo2FormEx but with no Date conversion: Date values go to a setter taking
				// Date.
				Method[] md = po.getClass().getMethods(); // 取得所有方法

				for (Method method : md) {
					if (method.getName().substring(0, 3).equals("get")) {
						//循环所有的get方法
						log.debug("POJO get Method:" + method.getName());
						try {
							//从PO中取值
							Object value = method.invoke(po, null);
							values[0] = value;
							//取方法返回类型
							paramType[0] = method.getReturnType();
							String rtnType = paramType[0].getName();
							//去掉取类方法
							if (!rtnType.equals("java.lang.Class")) {
								String setMethod = "set"
										+ method.getName().substring(3);

								if (rtnType.equals("java.math.BigDecimal")) {
									// BigDecimal is narrowed through text to a primitive float
									// setter on the vo.
									paramType[0] = float.class;
									values[0] = new Float(
											String
													.valueOf(((BigDecimal) values[0])
															.floatValue()));
								}

								//取SET方法
								Method sMethod = vo.getClass().getMethod(
										setMethod, paramType);
								log.debug("POJO set Method:"
										+ sMethod.getName());

								//回传到vo对象中
								sMethod.invoke(vo, values);

							}
						}

						catch (Exception ex) {

							log.debug("转换POJO到vo出错：\n" + ex);
						}
					}
				}
			} catch (Exception ex) {
				log.debug("转换POJO到vo失败！\n" + ex);
			}
		}
	}
}
