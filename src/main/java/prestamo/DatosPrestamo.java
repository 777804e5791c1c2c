package prestamo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loan model. mesPla is the term in years, tea is the effective annual rate as a percentage, and
 * tipPago selects the payment period.
 */
public class DatosPrestamo {
    
    //VARIABLES GLOBALES
    private double vlPrestamo;
    private int mesPla;
    private float tea;
    private String tipPago;
    Object[] filas;
    
    public DatosPrestamo() { }
    
    public DatosPrestamo (double vlPrestamo, int mesPla, float tea) {
        
        this.vlPrestamo = vlPrestamo;
        this.mesPla = mesPla;
        this.tea = tea;
        
    }
    
    //SETS Y GETS
    public double getVlPrestamo() { return vlPrestamo; }

    public void setVlPrestamo(double vlPrestamo) { this.vlPrestamo = vlPrestamo; }

    public int getMesPla() { return mesPla; }

    public void setMesPla(int mesPla) { this.mesPla = mesPla; }

    public String getTipPago() { return tipPago; }

    public void setTipPago(String TipPago) { this.tipPago = TipPago; }

    public float getTea() { return tea; }

    public void setTea(float tea) { this.tea = tea; }
    
    // HALLAR LA TASA EFECTIVA DEL PERIODO SEGUN EL TIPO DE PAGO
    public double interes () {
         
        // This converts the effective annual rate to the equivalent rate for each period. For
        // example, 20% paid monthly gives 1.2^(1/12) - 1 ≈ 0.01531.
        double tasaAnual = tea / 100;
        double tasaPeriodo = 0;
        
        // Switching on a null tipPago throws NullPointerException. An unknown value leaves the
        // rate at 0.
        switch (tipPago) {
            case "MENSUAL":
                tasaPeriodo = Math.pow(1 + tasaAnual, 1.0 / 12) - 1; 
                break;
                
            case "TRIMESTRAL":
                tasaPeriodo = Math.pow(1 + tasaAnual, 1.0 / 4) - 1; 
                break;
                
            case "SEMESTRAL":
                tasaPeriodo = Math.pow(1 + tasaAnual, 1.0 / 2) - 1;
                break;
        } 
        
        return tasaPeriodo;
    }
    
    // DEVUELVE NUMERO COMPLETO DE PLAZOS SEGUN EL TIPO DE PAGO
    public double plazos () {
        
        // For an unknown payment type this falls back to the number of years itself.
        double numeroPlazos = mesPla;
        
        switch (tipPago) {
            case "MENSUAL":
                numeroPlazos =  mesPla * 12; 
                break;
                
            case "TRIMESTRAL":
                numeroPlazos =  mesPla * 4;
                break;
                
            case "SEMESTRAL":
                numeroPlazos =  mesPla * 2;
                break;
                
        }
        return numeroPlazos; 
    }
    
    // DEVUELVE LA CUOTA DE CADA PERIODO
    public double cuotasMensuales () {
        
        double P = vlPrestamo;
        double r = interes();
        double n = plazos();
        
        // French-system fixed payment. With P = 1000, r = 0.1 and n = 2, A = 100 / (1 - 1/1.21) ≈
        // 576.19. If r = 0 the result is NaN.
        double A = P * r / (1 - Math.pow(1 + r, -n));
        
        return A;
        
    }
    
    // DEVUELVE LA MORA
    public double mora () {
        
        // The late charge is one period's interest on one payment.
        return cuotasMensuales() * interes();
        
    }
    
    // DEVUELVE EL PAGO TOTAL
    public double pagoTotal () {
        
        return cuotasMensuales() * plazos();
        
    }
    
    // DEVUELVE FILAS PARA TABLA DE AMORTIZACION
    public List<Object[]> generarTablaAmortizacion() {
        
        List<Object[]> tabla = new ArrayList<>();
        
        double saldo = vlPrestamo;
        double cuota = cuotasMensuales();
        double tasa = interes();
        int n = (int) plazos();

        // The loop covers periods 1 through n, one row per payment. Each row shows the balance left
        // after that period's payment, so the last row's balance is close to 0, apart from rounding.
        for (int periodo = 1; periodo <= n; periodo++) {
            
            double interes = saldo * tasa;
            double capital = cuota - interes;
            double capitalRestante = saldo - capital;

            Object[] fila = { periodo, capital, interes, cuota, capitalRestante };
            
            saldo = capitalRestante;
            
            tabla.add(fila);
        }

        return tabla;
    }
    
}
