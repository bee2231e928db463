/*
 * Loads the images of the given products and shrinks each one in its own format to fit a maximum
 * width and height.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoImagemREST;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ProdutoImagemController {

    /** Scaled down in proportion; a maximum of 0: no limit. */
    public List<ProdutoImagemREST> getImagemProdutoList(List<Long> idsProdutos, int larguraMax, int alturaMax) {
        List<ProdutoImagemREST> lista = new Sql("SELECT * FROM produtoimagem WHERE idProduto = ANY(?) ORDER BY id",
                (Object) idsProdutos.toArray(new Long[0])).getLista(ProdutoImagemREST.class);
        lista.forEach(imagem -> imagem.setImagem(ajustar(imagem.getImagem(), larguraMax, alturaMax)));
        return lista;
    }

    private byte[] ajustar(byte[] bytes, int larguraMax, int alturaMax) {
        // The reader is chosen from the bytes themselves, and its format is reused when writing;
        // if no registered reader recognises the bytes, next() throws NoSuchElementException.
        try (ImageInputStream entrada = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            ImageReader leitor = ImageIO.getImageReaders(entrada).next();
            leitor.setInput(entrada);
            BufferedImage original = leitor.read(0);
            // The smaller ratio meets both limits: 800x600 with maximums 400 and 0 gives min(0.5,
            // 1) = 0.5, so 400x300.
            double escala = Math.min(larguraMax > 0 ? (double) larguraMax / original.getWidth() : 1,
                    alturaMax > 0 ? (double) alturaMax / original.getHeight() : 1);
            // Images already within the limits, or with both maximums at 0, are returned as stored
            // and never enlarged.
            if (escala >= 1) {
                return bytes;
            }
            // Each side is at least 1 pixel, and ARGB is chosen when there is an alpha channel so
            // transparency is kept.
            BufferedImage nova = new BufferedImage((int) Math.max(1, Math.round(original.getWidth() * escala)),
                    (int) Math.max(1, Math.round(original.getHeight() * escala)),
                    original.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D g = nova.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(original, 0, 0, nova.getWidth(), nova.getHeight(), null);
            g.dispose();
            ByteArrayOutputStream saida = new ByteArrayOutputStream();
            ImageIO.write(nova, leitor.getFormatName(), saida);
            return saida.toByteArray();
        } catch (IOException e) {
            // Wrapped as unchecked so the failure can leave the forEach lambda in
            // getImagemProdutoList.
            throw new UncheckedIOException(e);
        }
    }
}
