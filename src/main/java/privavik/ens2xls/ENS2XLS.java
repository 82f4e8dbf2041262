package privavik.ens2xls;

import tordevia.nds.ensdf.EnsdfConfig;
import tordevia.nds.ensdf.MassChain;

import privavik.ensdf.ENSDFWrap;

import java.io.FileOutputStream;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Converts ENSDF data sets to an Excel workbook: one sheet per record kind present (levels,
 * gammas, decays, delayed particles), a header row of field names and one row per record in
 * level order, values and uncertainties in their own columns.
 */
public class ENS2XLS {
	/**
	 * kinds and columns are parallel: kinds[k] names the sheet that holds columns[k].
	 */
	private static final String[] kinds = { "Levels", "Gammas", "Decays", "Delayed particles" };
	private static final String[][] columns = { EnsdfConfig.levelColumns, EnsdfConfig.gammaColumns, EnsdfConfig.decayColumns,
			EnsdfConfig.delayColumns };

	private Vector<ENSDFWrap> wrapsV = new Vector<ENSDFWrap>();
	private String message = "";

	public ENS2XLS() {}

	public void readENSDFLines(Vector<String> lines) {
		MassChain data = new MassChain();
		data.load(lines);
		// Cleared, so each read replaces the data sets of the previous one.
		wrapsV.clear();
		for (int i = 0; i < data.nENSDF(); i++)
			wrapsV.add(new ENSDFWrap(data.getENSDF(i)));
	}

	// .xlsx is written as XSSF, anything else as HSSF (.xls)
	public void convertToExcel(String xlsFilePath) throws Exception {
		Workbook wb = xlsFilePath.toLowerCase().endsWith(".xlsx") ? new XSSFWorkbook() : new HSSFWorkbook();
		int nSheets = 0;
		for (int i = 0; i < wrapsV.size(); i++) {
			ENSDFWrap wrap = wrapsV.get(i);
			for (int k = 0; k < kinds.length; k++) {
				String[] cols = columns[k];
				// A kind counts as present when its first column has values; otherwise no sheet is
				// made for it.
				if (wrap.getValuesV(cols[0], "L", false).isEmpty()) continue;
				// Numbered from 1 only when there are several data sets, e.g. "Gammas 2"; a single
				// set gives "Gammas".
				Sheet sheet = wb.createSheet(kinds[k] + (wrapsV.size() > 1 ? " " + (i + 1) : ""));
				Row header = sheet.createRow(0);
				for (int c = 0; c < cols.length; c++) {
					header.createCell(c).setCellValue(cols[c]);
					Vector<String> values = EnsdfConfig.isUncertaintyColumn(cols[c]) ? wrap.getUncertaintisV(cols[c], "L", false)
							: wrap.getValuesV(cols[c], "L", false);
					for (int r = 0; r < values.size(); r++) {
						// Row 0 is the header, and value r goes in row r+1. A row is created by
						// the first column that reaches it and reused by later columns.
						Row row = (sheet.getRow(r + 1) == null) ? sheet.createRow(r + 1) : sheet.getRow(r + 1);
						row.createCell(c).setCellValue(values.get(r));
					}
				}
				nSheets++;
			}
		}
		// With no sheets, no file is written.
		if (nSheets == 0) {
			message = "Nothing is written: no levels, gammas, decays or delayed particles in the input.";
		} else {
			try (FileOutputStream out = new FileOutputStream(xlsFilePath)) {
				wb.write(out);
			}
			message = "Excel file is written: " + xlsFilePath + " (" + nSheets + " sheets)";
		}
		wb.close();
	}

	public String getMessage() { return message; }
}
