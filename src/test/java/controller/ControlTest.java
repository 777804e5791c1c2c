/*
 * Tests the loan simulator end to end through its real Swing window: each test builds a fresh
 * Control, fills the form through the View getters, clicks buttons and checks the result fields,
 * table models, dialog messages and which card is visible. Clicks run on the event dispatch thread
 * while the test thread polls for modal dialogs, so a click that opens one can finish instead of
 * blocking forever. Helpers build on each other: calcular fills the form and presses Calcular, and
 * guardar calculates a fixed loan and saves it. The expected strings depend on the US default
 * locale set before any test.
 */
package controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import home.Main;
import view.View;

/**
 * Drives a real Control and its View by clicking the buttons; every dialog a click opens is
 * closed by pulsar(), which returns its message.
 */
public class ControlTest {
    
    /**
     * Tests read Control's vista, tabMod (the amortization rows) and tabModel (the saved
     * comparison rows) fields directly.
     */
    private Control control;
    private View vista;
    
    /**
     * With a US default locale, formatted amounts use comma grouping and a dot decimal, as in "$
     * 12,024.893", so the expected strings hold whatever the host locale is.
     */
    @BeforeClass
    public static void formatoFijo() { Locale.setDefault(Locale.US); }
    
    @Before
    public void abrir() {
        // A new Control per test gives each test its own window and empty tables, so no saved rows
        // carry over between tests.
        control = new Control();
        vista = control.vista;
    }
    
    @After
    public void cerrar() { vista.dispose(); }
    
    /** Clicks on the Swing thread, closes the dialog it shows and returns its message, or null. */
    private String pulsar (JButton boton) throws Exception {
        
        // Wrapping doClick in a FutureTask tells the test thread when the click's listeners have
        // finished on the event thread, and get() rethrows any exception they raised.
        FutureTask<Void> clic = new FutureTask<>(boton::doClick, null);
        SwingUtilities.invokeLater(clic);
        
        // While a modal dialog is open doClick cannot return, so the task stays undone and this
        // loop keeps scanning for the first showing JDialog.
        while (!clic.isDone()) {
            
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Expects a JOptionPane-built dialog, whose content pane holds the option pane
                    // as its first child; any other JDialog would fail this cast.
                    Object mensaje = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    // Disposing on the event thread ends the modal wait inside doClick, and the
                    // bounded get then waits for the rest of the listener to finish.
                    SwingUtilities.invokeLater(w::dispose);
                    clic.get(10, TimeUnit.SECONDS);
                    return mensaje.toString();
                }
            }
            
            Thread.sleep(10);
        }
        
        // No dialog appeared and the click is done, so get() only surfaces an exception the
        // listener may have thrown.
        clic.get();
        return null;
        
    }
    
    /**
     * anios is used directly as the combo index, so 2 selects "2 AÑOS" and 0 leaves the
     * placeholder selected.
     */
    private String calcular (String formaPago, int anios, String tea, String valor) throws Exception {
        
        vista.getCbFormaPago().setSelectedItem(formaPago);
        vista.getCboxPlazos().setSelectedIndex(anios);
        vista.getTxtTea().setText(tea);
        vista.getTxtValorS().setText(valor);
        return pulsar(vista.getBtCalcularPrestamos());
        
    }
    
    /**
     * A two-year loan at 20 % TEA: the calculation must raise no dialog, and saving must return
     * exactly this success message.
     */
    private void guardar (String formaPago, String valor) throws Exception {
        
        assertNull(calcular(formaPago, 2, "20", valor));
        assertEquals("SE HA GUARADO EXITOSAMENTE", pulsar(vista.getBtGuardar()));
        
    }
    
    /**
     * CardLayout keeps only the current card visible, so the given panel must report isVisible
     * true and the other three false.
     */
    private void assertSoloVisible (View ventana, JPanel panel) {
        
        for (JPanel p : new JPanel[] {ventana.getInicial(), ventana.getHome(), ventana.getTablas(), 
            ventana.getAmortizacion()}) {
            assertEquals(p == panel, p.isVisible());
        }
        
    }
    
    /**
     * Collects the header text of each column, in the table's display order.
     */
    private Object[] columnas (JTable tabla) {
        
        Object[] titulos = new Object[tabla.getColumnCount()];
        for (int i = 0; i < titulos.length; i++) { titulos[i] = tabla.getColumnName(i); }
        return titulos;
        
    }
    
    @Test
    public void mainAbreLaVentanaCentradaEnInicial() throws Exception {
        
        // Main.main builds a second View besides the one from abrir; the loop keeps the last
        // showing View that is not vista.
        Main.main(new String[0]);
        View ventana = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof View && f != vista && f.isShowing()) { ventana = (View) f; }
        }
        
        assertNotNull(ventana);
        assertEquals("Simulador de sistemas financieros", ventana.getTitle());
        assertFalse(ventana.isResizable());
        assertEquals(JFrame.EXIT_ON_CLOSE, ventana.getDefaultCloseOperation());
        // Without a window manager the X server may report the first position for a moment.
        double centro = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint().getX();
        // Polls up to 100 times at 50 ms, about five seconds, until the window's centre lies
        // within 2 pixels of the screen centre.
        for (int i = 0; i < 100 && Math.abs(ventana.getBounds().getCenterX() - centro) > 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(centro, ventana.getBounds().getCenterX(), 2);
        assertSoloVisible(ventana, ventana.getInicial());
        ventana.dispose();
        
    }
    
    @Test
    public void ingresarMuestraElFormulario() throws Exception {
        
        assertNull(pulsar(vista.getBtIngresarHome()));
        assertSoloVisible(vista, vista.getHome());
        
    }
    
    @Test
    public void calcularMuestraResultadosYTablaDeAmortizacion() throws Exception {
        
        // Monthly over 2 years at TEA 20 % on 10000: the period rate 1.531 % matches 1.20^(1/12) −
        // 1, the total is 24 installments of 501.037, and the 24 periods give 24 amortization
        // rows.
        assertNull(calcular("MENSUAL", 2, "20", "10000"));
        
        assertEquals("1.531%", vista.getTxtIntereses().getText());
        assertEquals("$ 501.037", vista.getTxtCuotas().getText());
        assertEquals("24 MESES", vista.getTxtPlazos().getText());
        assertEquals("$ 12,024.893", vista.getTxtTotal().getText());
        assertEquals("$ 7", vista.getTxtMora().getText());
        assertEquals("MENSUAL", vista.getTxtFormPago().getText());
        assertEquals("$10,000", vista.getTxtValInicial().getText());
        assertEquals(24, control.tabMod.getRowCount());
        // The last row's balance in column 4 may render as 0 or -0, so the pattern accepts both.
        assertTrue(control.tabMod.getValueAt(23, 4).toString().matches("-?0"));
        
    }
    
    @Test
    public void cadaCampoInvalidoAvisaYNoCalcula() throws Exception {
        
        // A valid first calculation sets the baseline that every rejected input below must leave
        // untouched.
        assertNull(calcular("MENSUAL", 2, "20", "10000"));
        String tabla = control.tabMod.getDataVector().toString();
        
        // Each case changes one field of a valid TRIMESTRAL, 3-year, 30 %, 5000 input, followed by
        // the exact message expected; plazo index 0 is the placeholder.
        String[][] casos = {
            {"- Selecionar -", "3", "30", "5000", "Seleccione una forma de pago válida."},
            {"TRIMESTRAL", "0", "30", "5000", "Seleccione un plazo válido."},
            {"TRIMESTRAL", "3", "", "5000", "Ingrese el valor de la Tasa Efectiva Anual (TEA)."},
            {"TRIMESTRAL", "3", "2,5", "5000", "Ingrese un valor numérico válido para la TEA, "
                + "en caso de usar decimales expresar con punto, no con coma."},
            {"TRIMESTRAL", "3", "0", "5000", "La TEA no puede ser 0"},
            {"TRIMESTRAL", "3", "30", "", "Ingrese el valor del préstamo."},
            {"TRIMESTRAL", "3", "30", "diez", "Ingrese un valor numérico válido para el préstamo,"
                + "en caso de usar decimales expresar con punto, no con coma."},
            {"TRIMESTRAL", "3", "30", "-5", "El valor del préstamo debe ser mayor que cero."}};
        
        for (String[] c : casos) {
            
            assertEquals(c[4], calcular(c[0], Integer.parseInt(c[1]), c[2], c[3]));
            // The result fields still show the earlier MENSUAL calculation, so the failed click
            // wrote no results.
            assertEquals("MENSUAL", vista.getTxtFormPago().getText());
            assertEquals(tabla, control.tabMod.getDataVector().toString());
            
        }
        
    }
    
    @Test
    public void guardarAgregaLaFilaYLimpia() throws Exception {
        
        guardar("MENSUAL", "10000");
        
        assertEquals(1, control.tabModel.getRowCount());
        // The saved row is ordered as amount, payment form, rate, periods, installment, total and
        // mora, using the same strings the result fields show.
        assertEquals(Arrays.asList("$10,000", "MENSUAL", "1.531%", "24 MESES", "$ 501.037", 
            "$ 12,024.893", "$ 7"), control.tabModel.getDataVector().get(0));
        // Saving clears the form, so a second Guardar finds no result and is refused without
        // adding a row.
        assertEquals("", vista.getTxtValInicial().getText());
        
        assertEquals("NO HAY DATOS QUE GUARDAR", pulsar(vista.getBtGuardar()));
        assertEquals(1, control.tabModel.getRowCount());
        
    }
    
    @Test
    public void tablaComparativaMuestraLasFilasGuardadasYVuelve() throws Exception {
        
        guardar("MENSUAL", "10000");
        
        // The comparison table shows the rows held in tabModel, here the single saved loan.
        assertNull(pulsar(vista.getBtTabla()));
        assertSoloVisible(vista, vista.getTablas());
        assertEquals(1, vista.getTabla().getRowCount());
        assertArrayEquals(new Object[] {"VAL. PRESTAMO", "FORMA DE PAGO", "TEA", "PLAZOS", 
            "CUOTAS", "TOTAL", "MORA"}, columnas(vista.getTabla()));
        
        assertNull(pulsar(vista.getBtHome()));
        assertSoloVisible(vista, vista.getHome());
        
    }
    
    @Test
    public void borrarQuitaLaFilaSeleccionadaOAvisa() throws Exception {
        
        guardar("MENSUAL", "10000");
        guardar("SEMESTRAL", "5000");
        
        // Row 0 is the MENSUAL loan saved first; the selection is made while the table's card is
        // hidden, and Borrar fila still acts on it.
        vista.getTabla().setRowSelectionInterval(0, 0);
        assertNull(pulsar(vista.getBtBorrarTab()));
        assertEquals(1, control.tabModel.getRowCount());
        assertEquals("SEMESTRAL", control.tabModel.getValueAt(0, 1));
        
        vista.getTabla().clearSelection();
        // With no row selected the click only warns and deletes nothing.
        assertEquals("Debe seleccionar una fila para eliminar", pulsar(vista.getBtBorrarTab()));
        assertEquals(1, control.tabModel.getRowCount());
        
    }
    
    @Test
    public void borrarTodoVaciaLaTabla() throws Exception {
        
        guardar("MENSUAL", "10000");
        guardar("SEMESTRAL", "5000");
        
        assertNull(pulsar(vista.getBtBorrarTabTotal()));
        assertEquals(0, vista.getTabla().getRowCount());
        
    }
    
    @Test
    public void limpiarVaciaElFormulario() throws Exception {
        
        assertNull(calcular("MENSUAL", 2, "20", "10000"));
        // Limpiar clears every input and result field and returns both combo boxes to the
        // placeholder at index 0.
        assertNull(pulsar(vista.getBtLimpiar()));
        
        for (JTextField campo : new JTextField[] {vista.getTxtTea(), vista.getTxtValorS(), 
            vista.getTxtIntereses(), vista.getTxtCuotas(), vista.getTxtPlazos(), vista.getTxtTotal(), 
            vista.getTxtMora(), vista.getTxtFormPago(), vista.getTxtValInicial()}) {
            assertEquals("", campo.getText());
        }
        assertEquals(0, vista.getCbFormaPago().getSelectedIndex());
        assertEquals(0, vista.getCboxPlazos().getSelectedIndex());
        
    }
    
    @Test
    public void tablaDeAmortizacionMuestraElUltimoCalculoYVuelve() throws Exception {
        
        // Semiannual over one year gives 2 periods, the same loan DatosPrestamoTest works through
        // by hand.
        assertNull(calcular("SEMESTRAL", 1, "21", "1000"));
        
        // The amortization card shows the latest calculation even though nothing was saved.
        assertNull(pulsar(vista.getBtAmortizacion()));
        assertSoloVisible(vista, vista.getAmortizacion());
        assertEquals(2, vista.getTabAmortizacion().getRowCount());
        assertArrayEquals(new Object[] {"PERIODO", "CAPITAL", "INTERES", "CUOTAS", "SALDO"}, 
            columnas(vista.getTabAmortizacion()));
        
        assertNull(pulsar(vista.getBtHomeAmort()));
        assertSoloVisible(vista, vista.getHome());
        
    }
    
}
