/*
 * Calls the utility classes directly on two small beans. Amount holds one String property; Other
 * has the same property plus a read-only label and a Boolean flag. The tests cover bean copying
 * with arithmetic, nulls turned into empty strings, request binding, SQL building, removing and
 * adding number grouping, date and number text, and XML reading. Files are written under target.
 */
package com.wellebex.tamcx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.tamcx.util.BeansUtil.BeanParameters;
import com.wellebex.tamcx.util.BeansUtil.BeanUtil;
import com.wellebex.tamcx.util.BeansUtil.NullBeanUtil;
import com.wellebex.tamcx.util.BeansUtil.RequestBeanUtil;
import com.wellebex.tamcx.util.BeansUtil.SqlBeanUtil;
import com.wellebex.tamcx.util.Number.OlogyCount;
import com.wellebex.tamcx.util.Number.TamcData;
import com.wellebex.tamcx.util.String.StringFormat;
import com.wellebex.tamcx.util.xml.JdomXml;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The utility classes on plain beans, numbers, dates and files. */
public class UtilTest {

	public static class Amount {
		private String amount;
		public String getAmount() { return amount; }
		public void setAmount(String amount) { this.amount = amount; }
	}

	/** The same property in another class, beside a read-only one and a flag. */
	public static class Other {
		private String amount;
		private Boolean done;
		public String getAmount() { return amount; }
		public void setAmount(String amount) { this.amount = amount; }
		public String getLabel() { return "x"; }
		public Boolean getDone() { return done; }
		public void setDone(Boolean done) { this.done = done; }
	}

	private static Amount amount(String value) {
		Amount a = new Amount();
		a.setAmount(value);
		return a;
	}

	@Test
	public void beansAreCopiedAndConverted() throws Exception {
		Amount a = amount("1,200");
		// The comma is removed before adding 1, so "1,200" gives "1201" in a new Other, and the
		// source bean keeps "1,200".
		Other o = (Other) BeanUtil.BeanReckonNum(a, Other.class, new String[] { "amount" }, BeanParameters.BEAN_ADD, 1);
		assertEquals("1201", o.getAmount());
		assertEquals("1,200", a.getAmount());
		o.setAmount("5");
		assertEquals("5", ((Other) BeanUtil.ConvertNotBeanToBean(o, new Other())).getAmount());
		// A null String property comes back as "".
		assertEquals("", ((Other) NullBeanUtil.ToNullBean(new Other())).getAmount());

		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("done", "true");
		// The request text "true" is bound to the Boolean property.
		assertEquals(Boolean.TRUE, ((Other) RequestBeanUtil.getReqToBean(Other.class, request)).getDone());
		String insert = SqlBeanUtil.addTdBeanPinSQL(new Other(), "t", new java.util.HashMap());
		// The expected tail shows the null String as '', the null Boolean as null, and the
		// read-only label's "x" all included in the insert.
		assertTrue(insert, insert.endsWith("values('',null,'x')"));

		// Grouping commas are removed and the two decimals are kept.
		assertEquals("1234.50", ((Amount) TamcData.beanGetFinal(amount("1,234.50"), new String[] { "amount" })).getAmount());
		assertEquals("1234.50", ((Amount) OlogyCount.beanGetFinal(amount("1,234.50"), new String[] { "amount" })).getAmount());
		String[] none = new String[0];
		// With no excluded fields, "1234.5" gains grouping and two decimals: "1,234.50".
		assertEquals("1,234.50", ((Amount) TamcData.beanToNoFinal(amount("1234.5"), none)).getAmount());
		assertEquals("1234.50", ((Amount) TamcData.beanGetNoFinal(amount("1,234.50"), none)).getAmount());
		assertEquals("1,234.50", ((Amount) OlogyCount.beanToNoFinal(amount("1234.5"), none)).getAmount());
		assertEquals("1234.50", ((Amount) OlogyCount.beanGetNoFinal(amount("1,234.50"), none)).getAmount());
	}

	@Test
	public void textNumbersAndDates() throws Exception {
		// The dashes are removed, leaving yyyyMMdd.
		assertEquals("20261217", StringFormat.tidyDateString("2026-12-17"));
		assertNotNull(StringFormat.doubleToChinese(1.0E7));
		// Ten million comes out in plain digits with two decimals, not in exponent form.
		assertEquals("10000000.00", UtilFormat.formatNum(1.0E7, 0, 2));
		// unConvert undoes Convert, so plain text survives the round trip.
		assertEquals("abc", StringFormat.unConvert(StringFormat.Convert("abc")));
		// An empty string gives no date.
		assertNull(FormPOJOConverter.getDate(""));
	}

	@Test
	public void xmlFilesAreReadAndWritten() throws Exception {
		File file = new File("target/items.xml");
		// The file starts with a comment before the root element, and it still has to be read.
		Files.write(file.toPath(), "<!-- items --><items><item id=\"a\" v=\"1\"/></items>".getBytes("UTF-8"));
		HsXml xml = new HsXml(file.getPath());
		xml.init();
		assertEquals("1", xml.getValue("a", "v"));
		Files.write(file.toPath(), "<items><item id=\"a\" v=\"2\"/></items>".getBytes("UTF-8"));
		// init with the path reads the rewritten file again, so the new value 2 is seen.
		xml.init(file.getPath());
		assertEquals("2", xml.getValue("a", "v"));

		JdomXml doc = new JdomXml();
		// An attribute value with an apostrophe has to survive being written by getXmlString and
		// parsed again.
		doc.build("<r a=\"O'k\"/>");
		JdomXml back = new JdomXml();
		back.build(doc.getXmlString());
		assertEquals("O'k", back.getRoot().getAttributeValue("a"));
	}
}
