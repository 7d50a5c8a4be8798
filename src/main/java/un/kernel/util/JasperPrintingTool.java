package un.kernel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import so.kernel.core.DataField;

/**
 * Klasse mit verschiedenen Funktionen um Jasperdrucke zu ermöglichen.
 */
public class JasperPrintingTool {
	/**
	 * in is the file whose modification time decides when a cached .jasper is rebuilt: the .jrxml
	 * itself, the jar that contains it, or null when neither resolves to an existing file. When
	 * out is set, it replaces the generated cache file.
	 */
	private File out,
			      in;
	private String sourceFileName;
	private Class reportClass;
	private JasperDesign    jpDesign;

	// Für das formatieren :
	private static String default_format_double  = "#,##0.00##";
	/**
	 * The double pattern keeps two to four fraction digits, so 1234.5 gives 1,234.50 and 0.123456
	 * gives 0.1235. The integer pattern groups thousands, so 1234567 gives 1,234,567. Separators
	 * follow the default locale, so a German locale gives 1.234.567.
	 */
	private static String default_format_integer  = "#,##0";

	/**
	 * Parameter, die beim Füllen des Reports übergeben werden
	 */
	private Map<String, Object>         parametersMap = new HashMap<String, Object>();

	/**
	 * @param reportClass Ort der Jasperfile.
	 * @param source      Relative Angabe von <code>reportClass</code>, an der sich die Jsaperfile befindet (Anstatt absoluter Angabe).
	 * @throws IOException aus {@link #init()}
	 * @throws Exception aus {@link #init()}
	 */
	public JasperPrintingTool(Class reportClass, String source) throws IOException, Exception {
		this.reportClass   = reportClass;
		this.sourceFileName = source;
		// init runs inside the constructor, so an unsupported extension or an unreadable .jrxml
		// makes construction fail instead of the first fill.
		init();
	}

	/**
   * Defines if the given <i>source</i> string matches the .jrxml file type.
   * This succeeds if the given string ends with ".jrxml"!
   * @param source data which is checked for matching the .jrxml filetype
   * @return <code>true</code> if the filetype matches, <code>false</code> otherwise.
   * @throws IllegalArgumentException if the given <i>source</i> matches no supported filetype.
   * Allowed are ".jrxml" and ".jasper"
   */
	private boolean isJrxmlFile(String source) {
		// The check ignores case, so ".JRXML" and ".Jasper" are accepted too.
		if (source.toLowerCase().endsWith(".jrxml")) {
			return true;
		} else if (source.toLowerCase().endsWith(".jasper")) {
			return false;
		} else {
			throw new IllegalArgumentException("Invalid file type. Must be .jrxml or .jasper!");
		}
	}

	private void init() throws IOException, Exception {
		// The name resolves relative to reportClass's package unless it starts with '/'. It must
		// name an existing resource, because resource is dereferenced straight away.
		URL resource = reportClass.getResource(sourceFileName);

		// For a jar entry the file part looks like "file:/opt/app.jar!/pkg/R.jrxml". The substring
		// between "file:" and '!' is "/opt/app.jar", so the jar's timestamp stands in for the
		// entry's.
		int start = resource.getFile().indexOf("file:");
		int end   = resource.getFile().indexOf("!");

		// Only jar-style and file URLs give a local file. Any other protocol leaves in null, and
		// the cache timestamp check is then skipped.
		if ((start >= 0) && (end >= 0)) {
			in   = new File(URLDecoder.decode(resource.getFile().substring(start + 5, end), "UTF-8"));
			// A jar path that does not exist locally is dropped, so lastModified is never read
			// from a missing file.
			if (!in.exists()) {
				in = null;
			}
		} else if ("file".equals(resource.getProtocol())) {
			in = new File(URLDecoder.decode(resource.getFile(), "UTF-8"));
		}
		// eventually load jasper design
		if (isJrxmlFile(sourceFileName)) {
			// The stream is closed by try-with-resources. A JRException is rethrown as a plain
			// Exception without its cause.
			try (InputStream stream = resource.openStream()) {
				// load design
				jpDesign = JRXmlLoader.load(stream);
			} catch(JRException e) {
				throw new Exception("Can't load the .jrxml into jasper design.");
			}
		}
	}

	/**
	 * Sucht aus dem optional erweiterten Dateinamen <code>source</code> den Dateinamen ohne Extension heraus.
	 *
	 * Der Dateiname bis zum ersten vorkommen des '.' wird genommen.
	 *
	 * @param source optional erweiterter Dateinamen <code>source</code>
	 * @return Dateiname ohne Extension
	 */
	private static String extractSourceName(String source) {
		String  out;
		int     index = source.indexOf(".");

		// Everything from the first '.' is cut, so "un-kernel-report-Invoice.v2.jrxml" gives
		// "un-kernel-report-Invoice", and a name without a dot is kept whole.
		if (index >= 0) {
			out = source.substring(0, index);
		} else {
			out = source;
		}
		return out;
	}

	/**
   * Determines a '.jasper' file.
   * In this case the <i>in</i> argument is used as filename for the file
   * within the "so.home/jasper/" directory (or "java.io.tmpdir/jasper/" if "so.home" is not set).
   * @param in the name of the file (without extension) within the jasper directory.
   * @param deleteOnExit if that flag is true the file is marked to be deleted on exit.
   * @return a file identifier for the file
   */
	private static File genOutFileName(String in, boolean deleteOnExit) {
		String   sohome = System.getProperty("so.home");

		// When so.home is unset, compiled files go to java.io.tmpdir/jasper instead.
		if (sohome == null){
			sohome = System.getProperty("java.io.tmpdir");
		}

		File     jasper = new File(new File(sohome), "jasper");
		File     out;

		// The result of mkdirs is not checked. If the directory cannot be created, the later
		// compile to this path fails with a JRException.
		jasper.mkdirs();
		out = new File(jasper, in + ".jasper");

		if (deleteOnExit) {
			out.deleteOnExit();
		}
		return out;
	}

	private InputStream getCompiled() throws JRException, IOException {
		// A .jasper source is read straight from the classpath and is never cached or recompiled.
		if (!isJrxmlFile(sourceFileName)) {
			return reportClass.getResource(sourceFileName).openStream();
		} else {
		  // the subName is given, if the output file is NOT specified
		  String subName = null;
		  // The query text's hashCode becomes part of the cache name, so each query set by
		  // replaceQuery gets its own compiled file. The hash can be negative, which gives names
		  // like "R_-1234.jasper". Without a query there is no suffix.
		  if (out == null && jpDesign.getQuery() != null) {
			  subName = String.valueOf( jpDesign.getQuery().getText().hashCode());
		  }
		  return getCompiled(subName).toURI().toURL().openStream();
	  }
	}

	private File getCompiled(String subName) throws JRException, IOException {
		File      tmp        = null;
		// Relative names get the package prefixed with dots turned into '-', and slashes and
		// backslashes also become '-'. Package un.kernel.report with "sub/Invoice.jrxml" gives
		// "un-kernel-report-sub-Invoice". "/reports/Invoice.jrxml" gives "-reports-Invoice".
		String    sourceName = extractSourceName((sourceFileName.startsWith("/") ? sourceFileName : reportClass.getPackage().getName().replace('.', '-') + "-" + sourceFileName)
		                                         .replaceAll("/", "-").replaceAll("\\\\", "-"));

		/*
		 * Speicherort der Jasper File bestimmen
		 *
		 * Wenn das Outfile definiert wurde, direkt dieses nehmen, ansonsten das normale, sowie
		 * eine Subquery anhaengen
		 */
		if (out != null) {
			tmp = out;
		} else {
		  // Einen Dateinamen für ein .jasper erzeugen
		  tmp = genOutFileName(sourceName + (subName != null?"_" + subName:""), false);
		}

		/*
     * + Wenn noch nicht vorhanden
     * + Oder ueberarbeitet wurde
     *   - zu Jasper Printer Templates verarbeiten
     *   - Speicherort von Jasper /Jasper File aktualisieren
     *   - nochmal versuchen
     *   - wenn das nicht gluecklich endet, Ende
		 */
		if ((tmp == null) || (!tmp.exists()) || ((in != null) && (in.lastModified() > tmp.lastModified()))) {
			// This block is reached when the cache file is missing or in is newer. When in is
			// null, an existing cache file is reused however old it is.
			boolean error = true;
			int     nb = 0;

			if (tmp == null) {
				tmp = File.createTempFile(sourceName + "_", ".jasper");
			}

			// Compilation is tried at most twice. The second JRException is rethrown to the
			// caller.
			while (error) {
				try {
					JasperCompileManager.compileReportToFile(jpDesign, tmp.getAbsolutePath());
					error = false;
					// Copying the source's time onto the compiled file ties the cache to that
					// source version. Only a later change to in triggers another rebuild.
					if ((in != null) && (tmp != null)) {
						// set the modification time to the modification time of jrxml
						tmp.setLastModified(in.lastModified());
					}
				} catch (JRException e) {
					if (++nb > 1) {
						throw e;
					}
				}
			}
		}
		return tmp;
	}

  /**
   * Fills the current Jasper with the given parameter and
   * creates a JasperPrint Object that can be printed.
   *
   * @param parameters for the usage in the jasper design.
   * @return a filled {@link JasperPrint} object
   * @throws IOException if the report cannot be loaded
   * @throws JRException if a fill error occured
   * @see #fillReport(Map, JRRewindableDataSource)
   * @see #fillReport()
   */
	public JasperPrint fillReport(Map parameters) throws JRException, IOException{
		// Every fill repeats the cache check and loads the compiled report from disk or the
		// classpath.
		return JasperFillManager.fillReport((JasperReport)JRLoader.loadObject(getCompiled()),
				                                parameters);
	}

  /**
   * Fills the current Jasper with the given parameter and data source and
   * creates a JasperPrint Object that can be printed.
   *
   * @param parameters for the usage in the jasper design
   * @param dataSource to be used
   * @return a filled <code>JasperPrint</code> object
   * @throws IOException if the report cannot be loaded
   * @throws JRException if a fill error occured
   * @see #fillReport(Map)
   * @see #fillReport(JRRewindableDataSource)
   */
	public JasperPrint fillReport(Map parameters, JRRewindableDataSource dataSource) throws JRException, IOException{
		return JasperFillManager.fillReport((JasperReport)JRLoader.loadObject(getCompiled()),
				                                 parameters, dataSource);
	}

  /**
   * Fills the current Jasper with the parameters available from the last calls of
   * a <i>addXXX(...)</i>
   * method and creates a {@link JasperPrint} Object that can be printed.
   *
   * @return a filled <code>JasperPrint</code> object
   * @throws IOException if the report cannot be loaded
   * @throws JRException if a fill error occured
   * @see #fillReport(Map)
   * @see #fillReport(Map, JRRewindableDataSource)
   */
	public JasperPrint fillReport() throws JRException, IOException{
		// parametersMap collects every add call and is never cleared, so values from earlier calls
		// remain in later fills unless they are overwritten.
		return fillReport(parametersMap);
	}

  /**
   * Fills the current Jasper with the parameter and data source of a last
   * <i>addXXX(...)</i> method call and creates a JasperPrint Object
   * that can be printed.
   *
   * @param dataSource to be used
   * @return a filled <code>JasperPrint</code> object
   * @throws IOException if the report cannot be loaded
   * @throws JRException if a fill error occured
   * @see #fillReport(Map)
   * @see #fillReport(Map, JRRewindableDataSource)
   */
	public JasperPrint fillReport(JRRewindableDataSource dataSource) throws JRException, IOException {
		return fillReport(parametersMap, dataSource);
	}

  /**
   * Converts a <i>jasperPrint</i> to a pdf zipped binary array.
   * @param jasperPrint a filled jasper design (report)
   * @return zipped pdf data
   * @throws IOException for the same reason as {@link net.sf.jasperreports.engine.JasperExportManager#exportReportToPdfStream(JasperPrint, OutputStream)}
   * @throws JRException for the same reason as {@link net.sf.jasperreports.engine.JasperExportManager#exportReportToPdfStream(JasperPrint, OutputStream)}
   */
	public static byte[] getPDFasZIP(JasperPrint jasperPrint)
			throws JRException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// GZIPOutputStream writes gzip format, not a zip archive with entries. Callers must gunzip
		// the bytes to get the PDF.
		GZIPOutputStream      zipout = new GZIPOutputStream(baos);

		JasperExportManager.exportReportToPdfStream(jasperPrint, zipout);
		// Closing the stream writes the gzip trailer. Reading baos before the close would return
		// truncated data.
		zipout.close();
		return baos.toByteArray();
	}

	public static byte[] getAsPDF(JasperPrint jasperPrint) throws Exception {
		ByteArrayOutputStream baos   = new ByteArrayOutputStream();

		try {
			JasperExportManager.exportReportToPdfStream(jasperPrint, baos);
		} catch (JRException e) {
			// Unlike init, this wrap keeps the JRException as the cause.
			throw new Exception("Can't export print to pdf", e);
		}
		return baos.toByteArray();
	}

	/**
   * Invalidates the current query and replaces it with a new query.
   * This works only, if the current jasper file is not a 'compiled jasper file' ( *.jasper )
   * but based on a 'jasper design file'.
   *
   * @param query a valid sql query (e.g. 'select * from test;')
   * @throws IllegalStateException if the jasper file is based on a compiled jaspers file.
   * @throws IllegalArgumentException if the sourceFileName has an unsupported file type.
   * @see {@link #isJrxmlFile(String)}
   */
	public void replaceQuery(String query){
		// Only a loaded .jrxml design has a query that can be replaced. An unsupported extension
		// throws IllegalArgumentException from isJrxmlFile.
		if (!isJrxmlFile(sourceFileName)){
			throw new IllegalStateException("You're not allowed to replace the query in a comiled (.jasper) file.");
		} else {
			// A new query object replaces the old one, so only the text is set. Because the text's
			// hash names the cache file, the next fill compiles or picks a separate .jasper.
			JRDesignQuery jrdQuery = new JRDesignQuery();
			jrdQuery.setText(query);
			jpDesign.setQuery(jrdQuery);
		}
	}

	/**
	 * Methode, die einen Integer DataField formatiert in einem String umwandelt und zu den Parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentInteger</i> enthält
   * @param defaultValue kann <code>null</code> sein. Der defaultValue wird als String in die parametersMap übernommen
   * und repräsentiert den Standardwert, falls <i>data.getContentInteger()</i> <code>null</code> zurückgibt
	 */
	public void addIntegerAsStringToParameters(String parameterName, DataField data, String defaultValue, String numberFormat) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			defaultValue = (defaultValue == null) ? "" : defaultValue;
			String dataToAdd = null;
			try {
				if ((numberFormat != null) && !"".equals(numberFormat)) {
					// An invalid pattern or a null content makes DecimalFormat throw. The
					// exception is swallowed and leaves dataToAdd null, which selects
					// defaultValue.
					dataToAdd =  new DecimalFormat(numberFormat).format(data.getContentInteger());
				} else {
					dataToAdd =  new DecimalFormat(default_format_integer).format(data.getContentInteger());
				}
			} catch (Exception e) {}
			// A null content is checked explicitly as well, so it always yields defaultValue, or
			// "" when none is given.
			parametersMap.put(parameterName, (data.getContentInteger() == null)? defaultValue: (dataToAdd == null)?defaultValue:dataToAdd);
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
   * Methode, die einen Integer DataField formatiert in einem String umwandelt und zu den Parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentInteger</i> enthält
   * @param defaultValue kann <code>null</code> sein. Der defaultValue wird als String in die parametersMap übernommen
   * und repräsentiert den Standardwert, falls <i>data.getContentInteger()</i> <code>null</code> zurückgibt
   */
  public void addIntegerAsStringToParameters(String parameterName, DataField data, String defaultValue) {
    addIntegerAsStringToParameters(parameterName, data, defaultValue, null);
  }

  public void addIntegerAsStringToParameters(String parameterName, DataField data) {
  	addIntegerAsStringToParameters(parameterName, data, null, null);
  }

	/**
	 * A null data throws below, so in this overload defaultValue is used only when formatting
	 * fails, for example because of an invalid pattern.
	 */
	public void addIntegerAsStringToParameters(String parameterName, Integer data, String defaultValue, String numberFormat) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			defaultValue = (defaultValue == null) ? "" : defaultValue;
			String dataToAdd = null;
			try {
				if ((numberFormat != null) && !"".equals(numberFormat)) {
					dataToAdd =  new DecimalFormat(numberFormat).format(data);
				} else {
					dataToAdd =  new DecimalFormat(default_format_integer).format(data);
				}
			} catch (Exception e) {}
			parametersMap.put(parameterName, (dataToAdd == null)?defaultValue:dataToAdd);
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
	 * Methode, die einen Integer formatiert in einem String umwandelt und zu den Parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
	 * @param data der Integer-Wert
	 * @param defaultValue kann <code>null</code> sein. Der defaultValue wird als String in die parametersMap übernommen
	 * und repräsentiert den Standardwert, falls das Formatieren fehlschlägt
	 */
	public void addIntegerAsStringToParameters(String parameterName, Integer data, String defaultValue) {
		addIntegerAsStringToParameters(parameterName, data, defaultValue, null);
	}

	public void addIntegerAsStringToParameters(String parameterName, Integer data) {
		addIntegerAsStringToParameters(parameterName, data, null, null);
	}

	/**
	 * Methode, die einen Integer DataField direkt zu den parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentInteger</i> enthält
   * @param defaultValue kann <code>null</code> sein. Der defaultValue wird in die parametersMap übernommen
   * und repräsentiert den Standardwert, falls <i>data.getContentInteger()</i> <code>null</code> zurückgibt
	 */
	public void addIntegerToParameters(String parameterName, DataField data, Integer defaultValue) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			// Without a default, the content is stored as is and may be null.
			if (defaultValue == null){
			  parametersMap.put(parameterName, data.getContentInteger());
			} else {
			  parametersMap.put(parameterName, new Integer(data.getInt(defaultValue.intValue())));
			}
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
   * Methode, die einen Integer DataField direkt zu den parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentInteger</i> enthält
   */
  public void addIntegerToParameters(String parameterName, DataField data) {
  	addIntegerToParameters(parameterName, data, null);
  }

  /**
   * Methode, die einen Integer direkt zu den parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data der Integer-Wert
   */
  public void addIntegerToParameters(String parameterName, Integer data) {
  	if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
  		parametersMap.put(parameterName, data);
  	} else {
  		throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
  	}
  }

	/**
	 * Methode, die einen Double DataField formatiert in einem String umwandelt und zu den Parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentDouble</i> enthält
   * @param defaultValue kann <code>null</code> sein. Der defaultValue wird als String in die parametersMap übernommen
   * und repräsentiert den Standardwert, falls <i>data.getContentDouble()</i> <code>null</code> zurückgibt
	 */
	public void addDoubleAsStringToParameters(String parameterName, DataField data, String defaultValue, String numberFormat) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			defaultValue = (defaultValue == null) ? "" : defaultValue;
			String dataToAdd = null;
			try {
				if ((numberFormat != null) && !"".equals(numberFormat)) {
					// There is no explicit null check here. Formatting a null content throws, the
					// exception is caught, and defaultValue is used.
					dataToAdd =  new DecimalFormat(numberFormat).format(data.getContentDouble());
				} else {
					dataToAdd =  new DecimalFormat(default_format_double).format(data.getContentDouble());
				}
			} catch (Exception e) {}
			parametersMap.put(parameterName, (dataToAdd == null)?defaultValue:dataToAdd);
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
   * Methode, die einen Double DataField formatiert in einem String umwandelt und zu den Parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentDouble</i> enthält
   * @param defaultValue kann <code>null</code> sein. Der defaultValue wird als String in die parametersMap übernommen
   * und repräsentiert den Standardwert, falls <i>data.getContentDouble()</i> <code>null</code> zurückgibt
   */
  public void addDoubleAsStringToParameters(String parameterName, DataField data, String defaultValue) {
  	addDoubleAsStringToParameters(parameterName, data, defaultValue, null);
  }

  public void addDoubleAsStringToParameters(String parameterName, DataField data) {
  	addDoubleAsStringToParameters(parameterName, data, null, null);
  }

	public void addDoubleAsStringToParameters(String parameterName, Double data, String defaultValue, String numberFormat) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			defaultValue = (defaultValue == null) ? "" : defaultValue;
			String dataToAdd = null;
			try {
				if ((numberFormat != null) && !"".equals(numberFormat)) {
					dataToAdd =  new DecimalFormat(numberFormat).format(data);
				} else {
					dataToAdd =  new DecimalFormat(default_format_double).format(data);
				}
			} catch (Exception e) {}
			parametersMap.put(parameterName, (dataToAdd == null)?defaultValue:dataToAdd);
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
	 * Methode, die einen Double formatiert in einem String umwandelt und zu den Parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
	 * @param data der Double-Wert
	 * @param defaultValue kann <code>null</code> sein. Der defaultValue wird als String in die parametersMap übernommen
	 * und repräsentiert den Standardwert, falls das Formatieren fehlschlägt
	 */
	public void addDoubleAsStringToParameters(String parameterName, Double data, String defaultValue) {
		addDoubleAsStringToParameters(parameterName, data, defaultValue, null);
	}

	public void addDoubleAsStringToParameters(String parameterName, Double data) {
		addDoubleAsStringToParameters(parameterName, data, null, null);
	}

	/**
	 * Methode, die einen Double DataField direkt zu den parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentDouble</i> enthält
   * @param defaultValue kann <code>null</code> sein. Der defaultValue wird in die parametersMap übernommen
   * und repräsentiert den Standardwert, falls <i>data.getContentDouble()</i> <code>null</code> zurückgibt
	 */
	public void addDoubleToParameters(String parameterName, DataField data, Double defaultValue) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			if (defaultValue == null){
			parametersMap.put(parameterName, data.getContentDouble());
			} else {
			  parametersMap.put(parameterName, data.getDouble(defaultValue));
			}
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
   * Methode, die einen Double DataField direkt zu den parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert in <i>ContentDouble</i> enthält
   */
  public void addDoubleToParameters(String parameterName, DataField data) {
  	addDoubleToParameters(parameterName, data, null);
  }

  /**
   * Methode, die einen Double direkt zu den parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data der Double-Wert
   */
  public void addDoubleToParameters(String parameterName, Double data) {
  	if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
    		parametersMap.put(parameterName, data);
    	} else {
    		throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
    	}
  }

	/**
	 * Methode, die einen String DataField direkt zu den parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert als String liefert
   * @param defaultValue kann <code>null</code> sein. Der defaultValue wird als String in die parametersMap übernommen
   * und repräsentiert den Standardwert, falls das DataField keinen Wert enthält
	 */
	public void addStringToParameters(String parameterName, DataField data, String defaultValue) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			defaultValue = (defaultValue == null) ? "" : defaultValue;
			parametersMap.put(parameterName, data.getString(defaultValue));
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
   * Methode, die einen String DataField direkt zu den parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass den Wert als String liefert
   */
  public void addStringToParameters(String parameterName, DataField data) {
  	addStringToParameters(parameterName, data, null);
  }

	/**
	 * Methode, die einen String direkt zu den parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data der String-Wert
	 */
	public void addStringToParameters(String parameterName, String data) {
  	if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
    		parametersMap.put(parameterName, data);
    	} else {
    		throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
    	}
  }

	/**
	 * Formatierrt einen Date DataField als String und fügt diesen zu den Parameters hinzu
	 * Das Datum wird in folgendem format umgewandelt : dd/MM/yyyy
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass das Datum enthält (in <i>getContent()</i> )
	 */
	public void addDateAsStringToParameters(String parameterName, DataField data) {
		addDateAsStringToParameters(parameterName, data, null);
	}

	/**
	 * Formatierrt ein Date als String und fügt diesen zu den Parameters hinzu
	 * Das Datum wird in folgendem format umgewandelt : dd/MM/yyyy
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data das Datum
	 */
	public void addDateAsStringToParameters(String parameterName, Date data) {
		addDateAsStringToParameters(parameterName, data, null);
	}


	/**
	 * Formatierrt einen Date DataField als String und fügt diesen zu den Parameters hinzu
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass das Datum enthält (in <i>getContent()</i> )
   * @param dateFormat wenn <code>null</code>, wird das Datum in folgendem format dargestellt: dd/MM/yyyy, ansonsten wird das String Objekt in <i>dateFormat</i> als Parameter SimpleDateFormat übergeben
	 */
	public void addDateAsStringToParameters(String parameterName, DataField data, String dateFormat) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			// The content must be a Date or null. Any other type throws ClassCastException.
			Date date = (Date)data.getContent();

			if(dateFormat == null){
        parametersMap.put(parameterName, formatDate(date));
      } else {
        // A fresh SimpleDateFormat is made per call, since instances are not thread-safe. An
        // invalid pattern throws IllegalArgumentException, which is not caught here, unlike in the
        // number adders.
        parametersMap.put(parameterName, (date == null) ? "" : new SimpleDateFormat(dateFormat).format(date));
      }
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
   * Formatierrt  ein Date Objekt als String und fügt diesen zu den Parameters hinzu
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data das Datum
   * @param dateFormat wenn <code>null</code>, wird das Datum in folgendem format dargestellt: dd/MM/yyyy, ansonsten wird das String Objekt in <i>dateFormat</i> als Parameter SimpleDateFormat übergeben
   */
  public void addDateAsStringToParameters(String parameterName, Date data, String dateFormat) {
    if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
      if(dateFormat == null){
        parametersMap.put(parameterName, formatDate(data));
      } else {
        parametersMap.put(parameterName, (data == null) ? "" : new SimpleDateFormat(dateFormat).format(data));
      }
    } else {
      throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
    }
  }

	/**
   * Methode, die einen Date DataField direkt zu den parameters hinzufuegt
   *
   * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data DataFIeld, dass das Datum enthält (in <i>getContent()</i> )
   */
  public void addDateToParameters(String parameterName, DataField data) {
  	if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
      parametersMap.put(parameterName, ((Date)data.getContent()));
    } else {
    	throw new IllegalArgumentException("he parameterName and data argument can't be null or empty.");
    }
  }

	/**
	 * Methode, die einen Date direkt zu den parameters hinzufuegt
	 *
	 * @param parameterName Name des Parameters um diesen im Report ansprechen zu koennen
   * @param data das Datum
	 */
	public void addDateToParameters(String parameterName, Date data) {
  	if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
      parametersMap.put(parameterName, data);
    } else {
    	throw new IllegalArgumentException("he parameterName and data argument can't be null or empty.");
    }
  }

	/**
	 * Methode, die einen DataField als String formatiert in den Parameters ablegt.
	 * Nutzt dazu DataField#getString(String) mit String af <code>""</code>
   * @see DataField#getString(String)
   * @param parameterName name, unter dem der DataField innerhalb des Jasper Designs zu finden ist
   * @param data Datenfeld
	 */
	public void addFieldToParameters(String parameterName, DataField data) {
	  if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
	    // An empty content is stored as "" rather than null.
	    parametersMap.put(parameterName, data.getString(""));
	  } else {
	    throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
	  }
	}

	/**
	 * Methode, die ein Objekt direkt zu den parameters hinzufuegt
	 *
   * @param data das Objekt, darf <code>null</code> sein
	 */
	public void addObjectToParameters(String parameterName, Object data) {
		if ((parameterName != null) && !"".equals(parameterName)) {
			// A null value is stored as a real entry. HashMap accepts null values, and the key
			// then exists with no value.
			parametersMap.put(parameterName, data);
		} else {
			throw new IllegalArgumentException("The parameterName argument can't be null or empty.");
		}
	}

	/**
	 * Methode, die ein in einen String formatiertes Objekt direkt zu den parameters hinzufuegt
	 *
   * @param data das Objekt, dessen <i>toString()</i> abgelegt wird
	 */
	public void addObjectAsStringToParametes(String parameterName, Object data) {
		if ((parameterName != null) && !"".equals(parameterName) && (data != null)) {
			parametersMap.put(parameterName,data.toString());
		} else {
			throw new IllegalArgumentException("The parameterName and data argument can't be null or empty.");
		}
	}

	/**
	 * Methode, die in den parametern unter dem String <code>parameterName</code> einen leeren String ablegt.
	 */
	public void addEmptyToParameters(String parameterName) {
		if ((parameterName != null) && !"".equals(parameterName)) {
			parametersMap.put(parameterName, "");
		} else {
			throw new IllegalArgumentException("The parameterName argument can't be null or empty.");
		}
	}

	/**
	 * Ein Date DataField bzw Date als String formatieren
	 */
	private static String formatDate(Date date) {
		// A null date gives "". Otherwise the result is day and month as two digits and a
		// four-digit year, separated by '/'.
		return (date == null) ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date);
	}
}
