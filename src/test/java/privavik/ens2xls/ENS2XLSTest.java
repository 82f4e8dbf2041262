/*
 * Tests converting an ENSDF data set to a spreadsheet. The extension picks the format, an HSSF
 * workbook for .xls and an XSSF one for .xlsx, each with sheets for levels, gammas and decays.
 * Cells are read as strings by zero-based row and column, with headers in row 0.
 */
package privavik.ens2xls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tordevia.nds.util.Str;

public class ENS2XLSTest {

	/**
	 * A missing row or cell throws here, which fails the test.
	 */
	static String cell(Sheet sheet, int row, int col) {
		return sheet.getRow(row).getCell(col).getStringCellValue();
	}

	@Test
	public void writesXlsAndXlsxSheetsByRecordKind(@TempDir Path dir) throws Exception {
		ENS2XLS e2x = new ENS2XLS();
		e2x.readENSDFLines(Str.readFile(new File("src/test/resources/co60.ens")));
		for (String name : new String[] { "a.xls", "a.xlsx" }) {
			String path = dir.resolve(name).toString();
			e2x.convertToExcel(path);
			assertTrue(e2x.getMessage().contains(path), e2x.getMessage());
			try (Workbook wb = WorkbookFactory.create(new File(path))) {
				assertEquals(name.endsWith("x") ? XSSFWorkbook.class : HSSFWorkbook.class, wb.getClass());
				assertEquals(3, wb.getNumberOfSheets());
				Sheet levels = wb.getSheet("Levels"), gammas = wb.getSheet("Gammas"), decays = wb.getSheet("Decays");
				assertEquals("EL DEL", cell(levels, 0, 0) + " " + cell(levels, 0, 1));
				assertEquals("2505.753 4 4+", cell(levels, 4, 0) + " " + cell(levels, 4, 1) + " " + cell(levels, 4, 2));
				assertEquals(7, gammas.getLastRowNum());
				assertEquals("1332.492 100", cell(gammas, 2, 0) + " " + cell(gammas, 2, 2));
				assertEquals("317.32 99.88", cell(decays, 2, 0) + " " + cell(decays, 2, 2));
			}
		}
	}

	@Test
	public void nothingWrittenWithoutRecords(@TempDir Path dir) throws Exception {
		ENS2XLS e2x = new ENS2XLS();
		e2x.readENSDFLines(new java.util.Vector<String>());
		e2x.convertToExcel(dir.resolve("b.xls").toString());
		// Without records nothing is written, and the message says so.
		assertFalse(dir.resolve("b.xls").toFile().exists());
		assertTrue(e2x.getMessage().startsWith("Nothing is written"));
	}
}
