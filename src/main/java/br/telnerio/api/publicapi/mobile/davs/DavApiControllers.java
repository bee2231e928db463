package br.telnerio.api.publicapi.mobile.davs;

import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

public final class DavApiControllers {

    private DavApiControllers() {
    }

    @RestController
    @RequestMapping("/public-api/v1/prevendas")
    public static class Prevenda extends DavMobileApiController {
        public Prevenda() {
            super(TipoDocumentoDAV.PREVENDA);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/orcamentos")
    public static class Orcamento extends DavMobileApiController {
        public Orcamento() {
            super(TipoDocumentoDAV.ORCAMENTO);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/pedidos")
    public static class Pedido extends DavMobileApiController {
        public Pedido() {
            super(TipoDocumentoDAV.PEDIDO);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/ordens-servico")
    public static class OrdemServico extends DavMobileApiController {
        public OrdemServico() {
            super(TipoDocumentoDAV.DAV_OS);
        }
    }

    @RestController
    @RequestMapping("/public-api/v1/pedidos-faturamento")
    public static class PedidoFaturamento extends DavMobileApiController {
        public PedidoFaturamento() {
            super(TipoDocumentoDAV.PEDIDO_FATURAMENTO);
        }
    }
}
