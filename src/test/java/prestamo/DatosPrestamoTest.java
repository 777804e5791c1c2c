/*
 * Checks DatosPrestamo's arithmetic directly, with no window: the period rate and number of
 * periods for each payment form, then the installment, total, mora and amortization schedule of
 * one small loan.
 */
package prestamo;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class DatosPrestamoTest {
    
    /**
     * Builds a loan from amount, years and TEA in percent, then sets the payment form that interes
     * and plazos depend on.
     */
    private DatosPrestamo prestamo (String tipPago, int anios, float tea, double valor) {
        
        DatosPrestamo prest = new DatosPrestamo(valor, anios, tea);
        prest.setTipPago(tipPago);
        return prest;
        
    }
    
    @Test
    public void tasaYPlazosSegunFormaDePago() {
        
        // The expected rates equal 1.20^(1/n) − 1 for n = 12, 4 and 2 periods a year, and plazos
        // is 2 years times n.
        assertEquals(0.0153095, prestamo("MENSUAL", 2, 20, 1000).interes(), 1e-6);
        assertEquals(24, prestamo("MENSUAL", 2, 20, 1000).plazos(), 0);
        assertEquals(0.0466351, prestamo("TRIMESTRAL", 2, 20, 1000).interes(), 1e-6);
        assertEquals(8, prestamo("TRIMESTRAL", 2, 20, 1000).plazos(), 0);
        assertEquals(0.0954451, prestamo("SEMESTRAL", 2, 20, 1000).interes(), 1e-6);
        assertEquals(4, prestamo("SEMESTRAL", 2, 20, 1000).plazos(), 0);
        
    }
    
    @Test
    public void cuotaTotalYMoraDelEjemplo() {
        
        // TEA 21 % paid every six months is 10 % a period: 1000 over 2 periods.
        DatosPrestamo prest = prestamo("SEMESTRAL", 1, 21, 1000);
        
        // Installment 1000 × 0.10 / (1 − 1.1^−2) = 576.19, and the total is two installments,
        // 1152.38.
        assertEquals(576.19, prest.cuotasMensuales(), 0.01);
        assertEquals(1152.38, prest.pagoTotal(), 0.01);
        assertEquals(57.62, prest.mora(), 0.01);
        
    }
    
    @Test
    public void tablaDeAmortizacionTieneUnaFilaPorCuotaYTerminaEnCero() {
        
        DatosPrestamo prest = prestamo("SEMESTRAL", 1, 21, 1000);
        List<Object[]> tabla = prest.generarTablaAmortizacion();
        
        assertEquals(2, tabla.size());
        Object[] primera = tabla.get(0);
        assertEquals(1, primera[0]);
        // First period: interest 1000 × 0.10 = 100, capital 576.19 − 100 = 476.19, and balance
        // 1000 − 476.19 = 523.81.
        assertEquals(476.19, (double) primera[1], 0.01);
        assertEquals(100, (double) primera[2], 0.01);
        assertEquals(576.19, (double) primera[3], 0.01);
        assertEquals(523.81, (double) primera[4], 0.01);
        assertEquals(2, tabla.get(1)[0]);
        assertEquals(0, (double) tabla.get(1)[4], 0.01);
        // The two installments add up to pagoTotal.
        assertEquals(prest.pagoTotal(), (double) primera[3] + (double) tabla.get(1)[3], 0.01);
        
    }
    
}
